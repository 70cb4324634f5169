/*
 * Address request with an integer actionType, an addressId, contact details, region ids and
 * street.
 */
package cn.com.dorbedor.model;

public class AddOrUpdateAddressReq {

    public int actionType;

    public String addressId;

    public String contactName;

    public String contactPhone;

    public String provinceId;

    public String cityId;

    public String districtId;

    public String street;

}
