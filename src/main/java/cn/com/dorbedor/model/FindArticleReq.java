/*
 * Request for one page of articles of the user given by userid; the constructor sets all three
 * fields.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindArticleReq implements Serializable{
	
	private static final long serialVersionUID = 4968011940235786356L;
	public FindArticleReq(String userid,int pageNum,int pageSize){
		this.userid = userid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
	public int pageNum;
	public int pageSize;
	public String userid;
	
}
