/*
 * Request body for posting a comment, with content, a pid value and the topic id.
 */
package cn.com.dorbedor.model;

public class PublishTopicCommentReq {

	public String content;
	public String pid ;
	public String topicid;
}
