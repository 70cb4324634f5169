package cn.com.dorbedor.model;

/**
 * rtype is sent as text, for example "5" for an album message.
 */
public class PublishCommentReq {
	public String pid;//父回复ID，发表提问和回答时为空
	
	/**
	 * 1:发表提问
     2：发表回答
     3：你发我答
     4：动态发表
     
     5：专辑留言
	 */
	public String rtype;
	public String rid;//发表回复对应的ID
	public String content;//详细内容
}
