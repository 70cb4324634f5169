/*
 * Wraps the system music stream volume behind a lazily created single instance built from the
 * BaseApplication context. increaseVolume and decreaseVolume move the stream by one system step
 * and then notify each registered listener with the new level and a direction of +1 or -1. A
 * listener is added at most once and removed by equality.
 */
package com.renrivex.moduleimmersion;

import android.content.Context;
import android.media.AudioManager;

import com.renrivex.modulebase.base.BaseApplication;

import java.util.LinkedList;
import java.util.List;

public class VolumeController {

    private static final int LISTENER_LIMIT=2;
    private static VolumeController instance;
    /**
     * Cached when the instance is built, so getMaxVolume never queries AudioManager again.
     */
    private static int maxVolume;
    private AudioManager audioManager;

    public interface VolumeListener{
        void onVolumeChanged(int current, int change);
    }

    private List<VolumeListener> listeners = new LinkedList<>();

    private VolumeController(){
        audioManager = (AudioManager) BaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create only one controller.
     */
    public static VolumeController getInstance(){
        if (instance == null){
            synchronized (VolumeController.class){
                if (instance == null){
                    instance = new VolumeController();
                }
            }
        }
        return instance;
    }

    private int getCurrentVolume(){
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void setVolume(int value){
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value,AudioManager.FLAG_PLAY_SOUND);
    }

    public void increaseVolume(){
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                AudioManager.FLAG_PLAY_SOUND);
        // Listeners are called after the adjustment with the level read back from AudioManager;
        // the change is reported as 1 even when the stream was already at its maximum and did not
        // move, and as -1 likewise at the bottom.
        for (VolumeListener listener:listeners) {
            listener.onVolumeChanged(getCurrentVolume(),1);
        }
    }

    public void decreaseVolume(){
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                AudioManager.FLAG_PLAY_SOUND);
        for (VolumeListener listener:listeners) {
            listener.onVolumeChanged(getCurrentVolume(),-1);
        }
    }

    public int getMaxVolume(){
        return maxVolume;
    }

    public void removeListener(VolumeListener listener){
        listeners.remove(listener);
    }

    /**
     * Duplicates are skipped, so a listener registered twice is still called once per change.
     */
    public void addListener(VolumeListener listener){
        if (listeners == null){
            listeners = new LinkedList<>();
            listeners.add(listener);
        }else if (!listeners.contains(listener)){
            listeners.add(listener);
        }
    }

}
