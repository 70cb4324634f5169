/*
 * Response bean carrying one page of MyPendingGroupbuyInfo records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindMyPendingGroupbuyRes extends BaseBean {
    public BasePage<MyPendingGroupbuyInfo> page;
}
