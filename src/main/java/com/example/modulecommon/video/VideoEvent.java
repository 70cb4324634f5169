/*
 * Player state callbacks, each carrying the id of the video concerned.
 */
package com.example.modulecommon.video;

/**
 * 播放器状态变化（带视频id）
 */
public interface VideoEvent {

    void onVideoPreparing(String vid);

    void onVideoPlaying(String vid);

    void onVideoPause(String vid);

    void onVideoReset(String vid);
}
