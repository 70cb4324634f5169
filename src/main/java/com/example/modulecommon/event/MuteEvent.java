/*
 * Carries the new mute state, set once in the constructor.
 */
package com.example.modulecommon.event;

/**
 * 沉浸视频静音开关
 */
public class MuteEvent {
    public boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }
}
