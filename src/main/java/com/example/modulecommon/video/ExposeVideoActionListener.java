/*
 * Callback contract for a list or detail player: start, playing, pause, stop, completion,
 * progress, full-screen and normal modes, and release.
 */
package com.example.modulecommon.video;

/**
 * 列表/详情中播放器的状态回调
 */
public interface ExposeVideoActionListener {

    void startPlay(ItemJzvdStd jzvd);

    void onVideoPlaying();

    void onVideoPause();

    void onVideoStop();

    void onStateAutoComplete(int position);

    void onProgress(int progress, long position, long duration);

    void fireFull();

    void fireNormal();

    void release();
}
