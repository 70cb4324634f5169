/*
 * Carries an order id and a goods id as public, mutable fields.
 */
package cn.com.dorbedor.model.event;

public class CommnetEvent {
	public String orderId;
	public String goodsId;
}
