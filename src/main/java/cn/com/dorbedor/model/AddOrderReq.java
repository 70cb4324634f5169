/*
 * Order request fields; amount, addressId and specId are boxed types, so each may be left null.
 */
package cn.com.dorbedor.model;

public class AddOrderReq {

    public String goodsId;

    public int buynum;

    public Double amount;

    public Integer addressId;

    public Integer specId;

    public String remark;

    public String payType;

    public String orderId;

    public String appKey;

    public String timestamp;

    public String sign;
}
