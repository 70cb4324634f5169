/*
 * Response bean carrying one page of ColumnListInfo records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindVideoColunmSubscribePageRes extends BaseBean {
    public BasePage<ColumnListInfo> page;
}
