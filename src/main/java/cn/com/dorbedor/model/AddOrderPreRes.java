/*
 * Response body that adds one AddressInfo to the base response fields.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

public class AddOrderPreRes extends BaseBean{

    public AddressInfo address;
}
