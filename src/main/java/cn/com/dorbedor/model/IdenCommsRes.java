/*
 * Response holding one page of comments for the certification page.
 */
package cn.com.dorbedor.model;

/**
 * 认证页 评论列表接口--res
 * 
 */
public class IdenCommsRes extends BaseRes {

	
	private static final long serialVersionUID = 7756465101357639584L;
	
	public Iwcommpage iwcommpage;

}
