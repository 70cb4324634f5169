/*
 * Request for a page of identify entries for a user; the constructor leaves fixedids null until a
 * caller assigns it.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FindIdentifyReq implements Serializable{
	
	
	private static final long serialVersionUID = -7015476267450449831L;
	public FindIdentifyReq(String userid,int pageNum,int pageSize){
		this.userid = userid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
	public int pageNum;
	public int pageSize;
	public String userid;
	public ArrayList<String> fixedids;
	
}
