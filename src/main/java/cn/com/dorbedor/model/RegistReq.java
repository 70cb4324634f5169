/*
 * Serializable registration request with a login name, numeric check code, user name, password and
 * origin code, all set through the constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class RegistReq implements Serializable {

	private static final long serialVersionUID = 159306153527783501L;
	
	/**
	 * 6-20位数字母下划线组成
	 */
	public String loginname;
	/**
	 * Held as an int, so a code with leading zeros loses them; for example, 012345 is stored as
	 * 12345.
	 */
	public int checkcode;
	/**
	 * 6-20位数字母下划线组成
	 */
	public String username;
	/**
	 * md5加密
	 */
	public String pwd;
	
	public int origin;

	public RegistReq(String loginname, int checkcode, String username,
			String pwd,int origin) {
		super();
		this.loginname = loginname;
		this.checkcode = checkcode;
		this.username = username;
		this.pwd = pwd;
		this.origin = origin ;
	}
	
}
