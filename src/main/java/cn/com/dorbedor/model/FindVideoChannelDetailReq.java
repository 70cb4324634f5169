/*
 * Request extending BaseReq with rid and datakey strings; the matching response also returns a
 * datakey.
 */
package cn.com.dorbedor.model;

public class FindVideoChannelDetailReq extends BaseReq {
    public String rid;
    public String datakey;
}
