/*
 * Carries an address action, typed by one of three constants, with the address or its id.
 */
package cn.com.dorbedor.model.event;

import cn.com.dorbedor.model.AddressInfo;

public class AddressEvent {
    public static final int type_select = 1;
    public static final int type_delete = 2;
    public static final int type_create = 3;


	public int type;
	public AddressInfo addressInfo;
	public String addressId;
}
