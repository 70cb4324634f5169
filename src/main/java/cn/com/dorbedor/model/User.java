/*
 * Logged-in user with private fields and plain getters and setters. identity is a boxed Integer,
 * so it can be null.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 登录用户（旧接口 sys 登录返回的 user）
 */
public class User implements Serializable {

	private String userid;
	private String username;
	private String photourl;
	private Integer identity;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	/**
	 * Returns null when identity was never set, and unboxing that into an int throws.
	 */
	public Integer getIdentity() {
		return identity;
	}

	public void setIdentity(Integer identity) {
		this.identity = identity;
	}
}
