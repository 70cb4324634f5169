/*
 * Share count request; the share listeners pass it to AppUtils.sendShareCount, and both fields are
 * set at construction.
 */
package cn.com.dorbedor.model;

public class AddShareCountReq {

    public AddShareCountReq(String rid,String rtype){
        this.rid =rid;
        this.rtype = rtype;
    }

    public String rid;

    public String rtype;


}
