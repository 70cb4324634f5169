/*
 * Comment response with featured comments plus a paged comment list.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class  FindCommentPageRes extends BaseBean {
    public List<TopicCommentInfo> niceComment;
    public BasePage<TopicCommentInfo> page;
}
