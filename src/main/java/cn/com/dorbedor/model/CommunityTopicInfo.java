/*
 * Serializable topic record pairing a topic id and summary with that topic's list of comments.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.TopicCommentInfo;

import java.io.Serializable;
import java.util.List;

public class CommunityTopicInfo implements Serializable {

	public List<TopicCommentInfo> commentList;
	public String summary;
	
	public String topicId;

}
