/*
 * Request for one page of the identify list linked to a video; the constructor sets all three
 * fields.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class GetIdenListReq  implements Serializable {
	
	
	private static final long serialVersionUID = -2742217486337979830L;
	public GetIdenListReq(String videoid, int pageNum, int pageSize) {
		super();
		this.videoid = videoid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
	public String videoid;
	public int pageNum;
	public int pageSize;
	
	
}
