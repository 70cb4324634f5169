/*
 * Event carrying one enabled flag; the constructor overwrites the false default.
 */
package com.example.modulecommon.login;

public class ImageChosenEvent {
    public boolean enabled = false;

    public ImageChosenEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
