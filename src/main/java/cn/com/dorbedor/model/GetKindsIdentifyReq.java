/*
 * Request for one page of identify words of a given type for a user; the constructor takes userid,
 * type, pageNum and pageSize in that order.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class GetKindsIdentifyReq  implements Serializable {
	
	
	
	private static final long serialVersionUID = 7264278605467072990L;
	public GetKindsIdentifyReq(String userid, int type, int pageNum, int pageSize) {
		super();
		this.userid = userid;
		this.type = type;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}
//	userid 用户标识id
//	type 识别词类型
//	pageNum 页数
//	pageSize 每页显示条数

	public String userid;
	public int type;
	public int pageNum;
	public int pageSize;
	
	
}
