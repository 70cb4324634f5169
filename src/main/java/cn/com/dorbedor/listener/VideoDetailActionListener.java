/*
 * Adds a download click callback to the social action callbacks for the video detail content.
 */
package cn.com.dorbedor.listener;

/**
 * 视频详情内容区的操作：收藏、评论、分享之外还有下载
 */
public interface VideoDetailActionListener extends SocialActionListener {
    void onDownClick();
}
