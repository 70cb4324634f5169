/*
 * Request body holding only the user id to look up.
 */
package cn.com.dorbedor.model;

/**
 * 按用户id查询的请求
 */
public class FindAppUserInfoByIdReq {
	public String userid;

	public FindAppUserInfoByIdReq(String userid) {
		super();
		this.userid = userid;
	}

}
