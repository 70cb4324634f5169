/*
 * Callback contract: a share method taking a string, plus four hooks for the next item and its
 * timer.
 */
package com.example.modulecommon.video;

/**
 * 播放结束后“下一个”倒计时与分享面板的回调
 */
public interface ExposeListener {

    void share(String shareMedia);

    void next();

    void cancelNext();

    void nextTimerStart();

    void nextTimerEnd();
}
