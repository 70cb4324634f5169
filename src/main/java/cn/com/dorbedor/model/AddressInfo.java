/*
 * Serializable address record with province, city and district each as a name and an id, plus
 * contact, street, showAddr and a string default flag.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AddressInfo implements Serializable {

    public String isDefault;

    public String addressId;

    public String contactName;

    public String contactPhone;

    public String province;

    public String provinceId;

    public String city;

    public String cityId;

    public String district;

    public String districtId;

    public String street;

    public String showAddr;
}
