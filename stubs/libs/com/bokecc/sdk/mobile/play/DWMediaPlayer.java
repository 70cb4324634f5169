// Stand-in for the bokecc (CC video) player SDK (com.bokecc.sdk.mobile.play), not served here: a MediaPlayer
// that plays a CC video by its id; the video's address comes from CC's servers, which are not reached from
// here, so preparing it ends in the player's error (MEDIA_ERROR_UNKNOWN, on the main thread).
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

public class DWMediaPlayer extends MediaPlayer {

    private OnErrorListener errorListener;

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, Context context) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        super.setOnErrorListener(listener);
        errorListener = listener;
    }

    @Override
    public void prepareAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    // Always reports an error here; the SDK prepares the video.
                    errorListener.onError(DWMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
            }
        });
    }
}
