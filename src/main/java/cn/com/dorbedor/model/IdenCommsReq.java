/*
 * Request for one page of comments on an identify word; the constructor takes userid, identifyid,
 * pageNum and pageSize in that order.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class IdenCommsReq implements Serializable {
	
	
	private static final long serialVersionUID = -8429253577097672340L;
	public IdenCommsReq(String userid,String identifyid,  int pageNum, int pageSize){
		this.userid = userid;
		this.identifyid = identifyid;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
//	userid 用户标识id
//	identifyid 识别词标识id
//	pageNum 页数
//	pageSize 每页显示条数

	
	public int pageNum;
	public int pageSize;
	public String userid;
	public String identifyid;
	
	
	
}
