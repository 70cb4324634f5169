/*
 * Request to praise, or cancel the praise of, the topic with the given id.
 */
package cn.com.dorbedor.model;

public class PraiseTopicReq {

	public String id;
	/**
	 * 0 点赞 1取消点赞
	 */
	public int praiseType;
	
	public PraiseTopicReq(String id, int praiseType) {
		super();
		this.id = id;
		this.praiseType = praiseType;
	}
	
}
