/*
 * Callback fired when a pulled container is released far enough.
 */
package com.example.modulecommon.view.dragview;

/**
 * DragContainer 拉过右端松手时的回调
 */
public interface DragListener {
    void onDragEvent();
}
