/*
 * Response bean carrying one page of OrderInfo records.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

public class FindOrderPageRes extends BaseBean {

    public BasePage<OrderInfo> page;


}
