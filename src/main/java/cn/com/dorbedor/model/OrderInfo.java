/*
 * Plain holder for one order: address, amount, purchase count, goods details, order numbers,
 * remark and status. Amounts and counts are strings, so callers have to parse them.
 */
package cn.com.dorbedor.model;

public class OrderInfo {

	public AddressInfo address;
	public String amount;//金额
	public String appraised;//0未评价 1已评价
	public String buynum;//购买数量
	public String goodsId;
	public String goodsImageUrl;
	public String goodsPrice;
	public String goodsSpec;//规格:黑色S码
	public String goodsTitle;
	public String intime;
	public String orderId;
	public String orderno;//订单号
	public String remark;
	public int status;//订单状态(-3:待付款，1:交易成功,2:交易关闭,3:已发货)
}
