/*
 * Serializable password reset request with a login name and check code. Both fields are private
 * and have no accessors, so they can be reached only through serialization or reflection.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ResetPwdReq implements Serializable {

	private static final long serialVersionUID = -122504980809596255L;
	
	/**
	 * 6-20位数字母下划线组成
	 */
	private String loginname;
	/**
	 * 6位数的组合
	 */
	private Integer checkcode;
	public ResetPwdReq(String loginname, Integer checkcode) {
		super();
		this.loginname = loginname;
		this.checkcode = checkcode;
	}
	
}
