/*
 * Serializable paged request for videos tied to one user, set up entirely through its constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindCommedVideoReq implements Serializable{

	private static final long serialVersionUID = 5062432963410292581L;
	public String userid;
	public int pageNum;//从1开始
	public int pageSize;
	
	public FindCommedVideoReq(String userid, int pageNum, int pageSize) {
		super();
		this.userid = userid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
	
	
	
}
