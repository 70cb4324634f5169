// Stand-in for the OpenInstall SDK (com.fm.openinstall / io.openinstall), not served here (the parts of it in
// src/main/java are used as they are): the wake-up data of a link is kept by OpenInstall's server, which is not
// reached from here; so every wake-up answers (on the main thread) that no data could be had.
package com.fm.openinstall;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.WakeUpCallback;
import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.model.OpenInstallError;

public class OpenInstall {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static OpenInstallError notAvailable() {
        return new OpenInstallError(-1, "OpenInstall service not available");
    }

    public static void getWakeUp(Intent intent, final WakeUpListener listener) {
        if (intent == null || listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onWakeUp(null, notAvailable());
            }
        });
    }

    public static void getWakeUpYYB(Intent intent, final WakeUpCallback callback) {
        if (intent == null || callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onWakeUp(null, notAvailable());
            }
        });
    }
}
