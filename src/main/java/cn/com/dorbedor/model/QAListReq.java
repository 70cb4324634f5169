/*
 * Paged request for the Q&A list of one resource.
 */
package cn.com.dorbedor.model;

/**
   QAListReq.java
 */
public class QAListReq {

	public QAListReq(String resid,Integer resType,String sortType) {
		this.resid = resid;
		this.restype = resType;
		this.sortType = sortType;
	}
		
	/**
	 * Field initializers run before the constructor body, so each request starts at page 1 with 10
	 * per page unless reassigned.
	 */
	public Integer pageNum = 1;
	
	public Integer pageSize = 10;
	/**
	 * repid 识乐或者视频
	 */
	public String resid;
	/**
	 * restype 视频为 0  识乐为 1
	 */
	public Integer restype;
	/**
	 * 最新 1  最热是 0
	 */
	public String sortType;
}
