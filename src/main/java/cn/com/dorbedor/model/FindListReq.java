/*
 * Paged list request for one resource type, starting at page 1 with 10 entries per page; orderBy
 * stays null unless set.
 */
package cn.com.dorbedor.model;

public class FindListReq {
	/**
	 * p(第几页(从1开始))
	 */
	public int pageNum = 1;
	
	/**
	 * p(每页信息条数)
	 */
	public int pageSize =10;
	
	/**
	 * p(排序方式)
	 */
	public String orderBy;
	
	/**
	 * p(资源类型)
	 */
	public int resType;
	
	public FindListReq(int resType) {
		super();
		this.resType = resType;
	}
	
	 
}
