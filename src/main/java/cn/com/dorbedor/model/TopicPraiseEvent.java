/*
 * Carries a topic id with its new praise count; the constructor sets both public fields.
 */
package cn.com.dorbedor.model;

/**
 * 点赞-评论 更新话题列表点赞数
 */

public class TopicPraiseEvent {
    public int praisenum;
    public String topicid;

    public TopicPraiseEvent(int praisenum, String topicid) {
        this.praisenum = praisenum;
        this.topicid = topicid;
    }

}
