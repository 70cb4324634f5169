/*
 * Event naming an order and one of its goods by id.
 */
package cn.com.dorbedor.model;

public class CommnetEvent {
    public String orderId;
    public String goodsId;
}
