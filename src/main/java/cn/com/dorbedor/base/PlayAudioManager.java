/*
 * Keeps a static list of PlayMuiscUtils players so that starting or resuming one pauses the
 * others. create adds a player; play and resume act on the given player and pause every other
 * registered one that is playing, calling its listener's onPause. stop, stopAndRemove and remove
 * end or drop players, and getPlaying finds one that is playing. The list is a plain ArrayList
 * shared by all the static methods with no synchronization.
 */
package cn.com.dorbedor.base;

import cn.com.dorbedor.util.LogUtil;
import cn.com.dorbedor.util.PlayMuiscUtils;

import java.util.ArrayList;
import java.util.List;
import cn.com.dorbedor.util.AppUtils;

public class PlayAudioManager {

    private static final String TAG = PlayAudioManager.class.getSimpleName();

    /**
     * Holds every player returned by create until it is removed; play and resume compare entries
     * by identity.
     */
    private static List<PlayMuiscUtils> MPS = new ArrayList<PlayMuiscUtils>();

    public static PlayMuiscUtils create() {
        PlayMuiscUtils playMuiscUtils = new PlayMuiscUtils();
        MPS.add(playMuiscUtils);
        return playMuiscUtils;
    }

    /**
     * onPause reaches the listener of every registered player, including players that were not
     * playing.
     */
    public static void pauseAll() {
        for (PlayMuiscUtils playMuiscUtils : MPS) {
            if (playMuiscUtils.isPlaying()) {
                playMuiscUtils.pause();
            }
            PlayMuiscUtils.PlayAudioStateListener playAudioStateListener = playMuiscUtils
                    .getPlayAudioStateListener();
            if (playAudioStateListener != null) {
                playAudioStateListener.onPause();
            }
        }
    }

    /**
     * Only a player found in the list is started; passing an unregistered player starts nothing
     * but still pauses the playing ones.
     */
    public static void play(PlayMuiscUtils play, String audioPath) {
        for (PlayMuiscUtils playMuiscUtils : MPS) {
            if (playMuiscUtils == play) {
                LogUtil.debug(TAG,
                        "####################playMuiscUtils eq utils#################");
                play.playAudio(audioPath);
                AppUtils.muteAudioFocus(true);
            } else {
                LogUtil.debug(TAG,
                        "####################playMuiscUtils ne utils#################");
                if (playMuiscUtils.isPlaying()) {
                    playMuiscUtils.pause();
                    LogUtil.debug(
                            TAG,
                            "####################playMuiscUtils ne utils pause that#################");
                    PlayMuiscUtils.PlayAudioStateListener playAudioStateListener = playMuiscUtils
                            .getPlayAudioStateListener();
                    if (playAudioStateListener != null) {
                        playAudioStateListener.onPause();
                    }
                }
            }
        }
    }

    /**
     * Works like play but resumes the given player instead of loading a path, with no audio-focus
     * call.
     */
    public static void resume(PlayMuiscUtils play) {
        for (PlayMuiscUtils playMuiscUtils : MPS) {
            if (playMuiscUtils == play) {
                LogUtil.debug(TAG,
                        "####################resume eq utils#################");
                play.resume();
            } else {
                LogUtil.debug(TAG,
                        "####################resume ne utils#################");
                if (playMuiscUtils.isPlaying()) {
                    playMuiscUtils.pause();
                    LogUtil.debug(
                            TAG,
                            "####################resume ne utils that#################");
                    PlayMuiscUtils.PlayAudioStateListener playAudioStateListener = playMuiscUtils
                            .getPlayAudioStateListener();
                    if (playAudioStateListener != null) {
                        playAudioStateListener.onPause();
                    }
                }
            }
        }
    }

    public static void stop(PlayMuiscUtils play) {
        if (play != null) {
            // The player stays in the list after stopping, so later play and pauseAll calls still
            // reach it.
            play.stop();
        }
    }

    public static void stopAndRemove(PlayMuiscUtils play) {
        if (play != null) {
            stop(play);
            remove(play);
        }
    }

    public static void remove(PlayMuiscUtils play) {
        if (MPS.contains(play)) {
            MPS.remove(play);
        }
    }

    /**
     * Returns the first player in creation order that reports playing, or null when none does.
     */
    public static PlayMuiscUtils getPlaying() {
        for (PlayMuiscUtils playMuiscUtils : MPS) {
            if (playMuiscUtils.isPlaying()) {
                return playMuiscUtils;
            }
        }
        return null;
    }

}
