package cn.com.dorbedor.listener;

import android.view.View;

/**
 * Callbacks from the video player for progress, completion, retry, navigation, and the share,
 * download and praise buttons.
 */
public interface VideoPlayerListener {
    //刷新进度
    void updateProgress(int currentPosition, int duration, int percent);

    void onCompletion();

    //重试
    void onRetry(int retryCount);

    //播放视频回调
    void playVideo();

    // 返回
    boolean onBack();

    //    开启全屏回调
    void onFullScreen();

    void lastVideo();

    //下载
    void onDownClick();

    //调整清晰度
    void definitionSelect();

    //播放下一个视频
    void nextVideo();

    //分享
    void share();

    //点赞
    void onPraiseClick(View view);

    //微信分享
    void weixinShare();

    //微信朋友圈分享
    void weixinQuanShare();

    //微博分享
    void weiboShare();

    //空间分享
    void zoneShare();

    void vipShare();
}
