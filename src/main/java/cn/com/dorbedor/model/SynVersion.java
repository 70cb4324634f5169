/*
 * Serializable version record with an id, numeric version, explanation, update mode code and app
 * url. Every field is private and reached only through getters and setters.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class SynVersion  implements Serializable {

	private static final long serialVersionUID = -7895160759815475271L;
	
	private String versionid ;
	/**
	 * An Integer, so it can be null when absent, and unboxing a null value into an int throws.
	 */
	private Integer vernumber ;
	private String verexplain ;
	private String vercode; //1 强制更新 2 非强制更新
	private String appurl ;
	

	public String getAppurl() {
		return appurl;
	}
	public String getVercode() {
		return vercode;
	}
	public String getVerexplain() {
		return verexplain;
	}
	public Integer getVernumber() {
		return vernumber;
	}
	public String getVersionid() {
		return versionid;
	}
	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
	public void setVercode(String vercode) {
		this.vercode = vercode;
	}
	public void setVerexplain(String verexplain) {
		this.verexplain = verexplain;
	}
	public void setVernumber(Integer vernumber) {
		this.vernumber = vernumber;
	}
	public void setVersionid(String versionid) {
		this.versionid = versionid;
	}

	
	/**
	 * Prints all five fields in a fixed order.
	 */
	@Override
	public String toString() {
		return "SynVersion [versionid=" + versionid + ", vernumber="
				+ vernumber + ", verexplain=" + verexplain + ", vercode="
				+ vercode + ", appurl=" + appurl + "]";
	}
	

}
