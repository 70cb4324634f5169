/*
 * Event describing the result of a praise action on a resource. Its constructor takes the type
 * first, then the id, then the result.
 */
package cn.com.dorbedor.model;

public class PraiseEvent {

	/**
	 * 是否点赞成功 0 否 1 点赞 2取消点赞
	 */
	public int isPraise;
	public String resId ;
	/**
	 * 1是视频，2是视频专辑，3是专栏，4是专栏视频
	 */
	public int type;

	public PraiseEvent(int type, String resId,int isPraise) {
		super();
		this.resId = resId;
		this.isPraise = isPraise;
		this.type = type;
	}
	
	
}
