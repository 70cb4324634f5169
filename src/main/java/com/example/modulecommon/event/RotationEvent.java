/*
 * Carries a rotation angle in degrees, set in the constructor.
 */
package com.example.modulecommon.event;

/**
 * 沉浸视频横竖屏角度（0 / 90）
 */
public class RotationEvent {
    public int rotation;

    public RotationEvent(int rotation) {
        this.rotation = rotation;
    }
}
