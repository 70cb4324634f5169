/*
 * Request extending BaseReq that adds a single rid string.
 */
package cn.com.dorbedor.model;

public class FindVideoColumsReq extends BaseReq {
    public String rid;
}
