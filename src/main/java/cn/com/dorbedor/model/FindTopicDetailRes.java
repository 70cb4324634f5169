/*
 * Response bean combining a single TopicDetaiInfo, one page of TopicCommentInfo entries and a
 * ShareInfo, each in its own public field.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.TopicCommentInfo;

/**
 * 获取话题详单响应
 */
public class FindTopicDetailRes extends BaseBean {

    public TopicDetaiInfo topic;
    public BasePage<TopicCommentInfo> page;
    public ShareInfo shareInfo;
}
