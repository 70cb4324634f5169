/*
 * Paged request for one Q&A item's details, starting at page 1, size 10.
 */
package cn.com.dorbedor.model;

/**
   技能QA详情的请求参数   QaDetailReq.java
 */
public class QaDetailReq {
		
	public QaDetailReq(String qID) {
		this.qID = qID;
	}
	
	public Integer pageNum = 1;
	
	public Integer pageSize = 10;
	/**
	 * QAID
	 */
	public String qID;
	
}
