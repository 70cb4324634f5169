/*
 * Callback that receives wake-up data together with an error object.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallError;

public interface WakeUpCallback {

    void onWakeUp(AppData data, OpenInstallError error);
}
