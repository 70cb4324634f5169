/*
 * Serializable paged request for one user's follow or fan list, built fully by its constructor.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class FindFanOrAttUsersReq implements Serializable {

	private static final long serialVersionUID = 5096765345854985731L;
	
	/**
	 * Arguments map one to one onto the public fields in declaration order.
	 */
	public FindFanOrAttUsersReq(String userid, int type, int pageNum,
			int pageSize) {
		super();
		this.userid = userid;
		this.type = type;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
	public String userid;
	
	public int type; //类型(0关注列表 1粉丝列表)
	public int pageNum; //从1开始
	public int pageSize;
}
