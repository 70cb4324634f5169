/*
 * Request extending BaseReq that adds a msgid string alongside the topic id.
 */
package cn.com.dorbedor.model;

/**
 * 获取话题详单请求
 */
public class FindTopicDetailReq extends BaseReq {

    public String msgid;
    public String topicid;//话题ID
}
