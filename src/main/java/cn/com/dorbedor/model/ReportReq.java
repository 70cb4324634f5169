/*
 * Serializable report request. The constructor's id parameter is stored as targetid, alongside the
 * reporter's user id, the report type and the target type.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class ReportReq implements Serializable {

	/**
	 * 举报，（用户，话题）
	 */
	private static final long serialVersionUID = -3260179243878703676L;

	public ReportReq(String userid, String id, int reporttype, int targettype) {
		this.userid = userid;
		this.targetid = id;
		this.reporttype = reporttype;
		this.targettype = targettype;
	}
	
	public String userid;
	public String targetid;
	public int reporttype;
	/**
	 * 被举报人的类型
	 */
	public int targettype;
	
}
