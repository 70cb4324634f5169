/*
 * Request for a user's unread counts, keyed only by userid.
 */
package cn.com.dorbedor.model;

/**
 * 查询未读信息请求
 *
 */
public class FindUnreadNumReq {
	public FindUnreadNumReq(String userid){
		this.userid = userid;
	}
	public String userid;


}
