/*
 * Filters wake-up callbacks by dropping any result that has an error, null data or data reporting
 * itself empty. Only the remaining data reaches handleWakeUp.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallError;

public abstract class ValidWakeUpAdapter implements WakeUpCallback {

    @Override
    public void onWakeUp(AppData data, OpenInstallError error) {
        if (error != null) {
            return;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        handleWakeUp(data);
    }

    public abstract void handleWakeUp(AppData data);
}
