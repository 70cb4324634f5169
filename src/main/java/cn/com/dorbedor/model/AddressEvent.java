/*
 * Event that describes an action on a delivery address; type holds one of the three type_
 * constants.
 */
package cn.com.dorbedor.model;

public class AddressEvent {
    // 选择收货地址
    public static final int type_select=1;
    // 删除收货地址
    public static final int type_delete=2;
    // 创建收货地址
    public static final int type_create=3;
    public int type;
    public String addressId;
    public AddressInfo addressInfo;
}
