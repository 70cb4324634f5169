/*
 * Request body for updating the user profile. Every field is filled by the single constructor,
 * whose parameters follow the field order.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 修改用户资料 /au/updAppuserInfo.do
 */
public class UpdateUserInfoReq implements Serializable {
	public String userid;
	public String photourl;// 头像
	public String osskey;
	public String username;
	public String email;
	public int gender;
	public String address;
	public String signature;
	public String birthday;

	/**
	 * Eight of the nine parameters are strings, so arguments in the wrong order still compile.
	 * gender is the only int.
	 */
	public UpdateUserInfoReq(String userid, String photourl, String osskey, String username, String email, int gender,
			String address, String signature, String birthday) {
		this.userid = userid;
		this.photourl = photourl;
		this.osskey = osskey;
		this.username = username;
		this.email = email;
		this.gender = gender;
		this.address = address;
		this.signature = signature;
		this.birthday = birthday;
	}
}
