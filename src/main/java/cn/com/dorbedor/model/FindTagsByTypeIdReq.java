/*
 * Request carrying only an id string, with no constructor other than the default.
 */
package cn.com.dorbedor.model;

public class FindTagsByTypeIdReq {
    public String id;
}
