/*
 * Callbacks for a screen's collect, comment and share actions.
 */
package cn.com.dorbedor.listener;

public interface SocialActionListener {
    void onCollectClick();
    void onCommentClick();
    void onShareClick();
}
