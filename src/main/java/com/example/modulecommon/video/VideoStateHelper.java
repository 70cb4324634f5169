/*
 * A non-instantiable holder of static playing, pause and stop hooks that each take an
 * ExposeVideoActionListener.
 */
package com.example.modulecommon.video;

/**
 * ExposeVideoActionListener 中播放、暂停、停止回调的默认实现
 */
public final class VideoStateHelper {

    private VideoStateHelper() {
    }

    public static void onPlaying(ExposeVideoActionListener listener) {
    }

    public static void onPause(ExposeVideoActionListener listener) {
    }

    public static void onStop(ExposeVideoActionListener listener) {
    }
}
