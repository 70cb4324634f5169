/*
 * Pairs a list position with a state string describing that item's playback.
 */
package com.example.modulecommon.event;

/**
 * 列表中某个视频的播放状态变化
 */
public class PlayingEvent {
    public int position;
    public String state;

    public PlayingEvent(int position, String state) {
        this.position = position;
        this.state = state;
    }
}
