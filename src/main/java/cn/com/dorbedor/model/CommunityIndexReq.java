/*
 * Community index request; type defaults to 1 and paging to BaseReq's defaults.
 */
package cn.com.dorbedor.model;

public class CommunityIndexReq extends BaseReq {

    public int type = 1;

}
