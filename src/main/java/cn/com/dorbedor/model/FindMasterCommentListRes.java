/*
 * Response bean carrying one page of MasterCommentInfo entries plus a single MasterInfo held in
 * obj.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindMasterCommentListRes extends BaseBean {

    public BasePage<MasterCommentInfo> page;
    public MasterInfo obj;
}
