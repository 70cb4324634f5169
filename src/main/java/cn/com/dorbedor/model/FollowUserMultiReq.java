/*
 * Request whose follow field is a String that defaults to "true" unless it is overwritten.
 */
package cn.com.dorbedor.model;

public class FollowUserMultiReq {
    public String befollowerid;
    public String follow="true";
}
