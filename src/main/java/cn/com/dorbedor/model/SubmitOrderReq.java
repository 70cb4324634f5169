package cn.com.dorbedor.model;

public class SubmitOrderReq {

	public String goodsDescr;
	/**
	 * amount is a double, so values such as 0.1 are not stored exactly.
	 */
	public double amount;
	/**
	 * 6为精选
	 */
	public String goodsId;
	public String orderType;
	/**
	 * 支付方式 alipay 支付宝  wxpay 微信
	 */
	public String payType;
	
}
