/*
 * Serializable request holding a login name and a password.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class NewPwdReq implements Serializable{

	private static final long serialVersionUID = -4139810102022188521L;
	/**
	 * Read and written through getMsisdn and setMsisdn despite its name; Java serialization stores
	 * it under loginname.
	 */
	private String loginname;
	private String pwd;
	public NewPwdReq(String msisdn,String pwd){
		this.loginname = msisdn;
		this.pwd = pwd;
	}
	
	public String getMsisdn() {
		return loginname;
	}
	public String getPwd() {
		return pwd;
	}
	public void setMsisdn(String msisdn) {
		this.loginname = msisdn;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
	

}
