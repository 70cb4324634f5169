/*
 * Response bean wrapping one BasePage of MyPendingPaymentOrderInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.MyPendingPaymentOrderInfo;

public class MyPendingPaymentOrderRes extends BaseBean {
	
	public BasePage<MyPendingPaymentOrderInfo> page;

}
