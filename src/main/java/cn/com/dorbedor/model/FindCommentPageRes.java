/*
 * Comment-page response carrying a BasePage of TopicCommentInfo entries.
 */
package cn.com.dorbedor.model;

public class FindCommentPageRes extends BaseRes {
    public BasePage<TopicCommentInfo> page;
}
