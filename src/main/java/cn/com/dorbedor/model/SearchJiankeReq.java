/*
 * Search request holding a user id and level, both private and reached only through the getters
 * and setters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 搜索达人为结果的接口
 * 
 */
public class SearchJiankeReq implements Serializable {

	private static final long serialVersionUID = -6615708268103561052L;

	/**
	 * 用户id
	 */
	private String userid;
	/**
	 * 用户等级
	 */
	private String userlevle;
	
	/**
	 * Stores both strings as given, with no checks; either may be null.
	 */
	public SearchJiankeReq(String userid,String userlevle) {
		this.userid = userid;
		this.userlevle = userlevle;
	}

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUserlevle() {
		return userlevle;
	}
	public void setUserlevle(String userlevle) {
		this.userlevle = userlevle;
	}
}
