/*
 * Serializable paged comment query for one video, filtered by a type string. Every field is set
 * through the single constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindCommsReq implements Serializable{

	private static final long serialVersionUID = -2361687864517441819L;
	
	public String userid;
	public int pageNum;
	public int pageSize;
	public String videoid;
	public String type;
	
	/**
	 * Arguments are copied straight into the fields without checks, so null ids or a zero page
	 * pass through unchanged.
	 */
	public FindCommsReq(String userid, int pageNum, int pageSize,
			String videoid, String type) {
		super();
		this.userid = userid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.videoid = videoid;
		this.type = type;
	}

	
	

}
