/*
 * Passes every wake-up result to handleWakeUp and ignores the error. Null data is replaced with a
 * fresh AppData, so handlers never receive null.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallError;

/**
 * 拉起监听回调类
 *
 */
public abstract class WakeUpAdapter implements WakeUpListener{

    @Override
    public void onWakeUp(AppData data, OpenInstallError error) {
        if (data == null) {
            data = new AppData();
        }
        handleWakeUp(data);
    }

    public abstract void handleWakeUp(AppData data);
}
