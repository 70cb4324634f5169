/*
 * Request that adds a userid to BaseReq's fields.
 */
package cn.com.dorbedor.model;

public class MyselfVideoPlayRecordPageReq extends BaseReq {
	public String userid;

}
