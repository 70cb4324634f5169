// Stand-in for the OpenInstall SDK (com.fm.openinstall / io.openinstall), not served here (the parts of it in
// src/main/java are used as they are): a wake-up listener told only of wake-ups that brought data.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallError;

public abstract class AppWakeUpAdapter implements WakeUpListener {

    @Override
    public void onWakeUp(AppData data, OpenInstallError error) {
        if (error == null && data != null) {
            onWakeUp(data);
        }
    }

    public abstract void onWakeUp(AppData appData);
}
