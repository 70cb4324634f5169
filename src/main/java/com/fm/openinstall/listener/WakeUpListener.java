/*
 * Listener that receives wake-up data and an error; WakeUpAdapter implements it.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallError;

/**
 * 拉起监听接口
 *
 */
public interface WakeUpListener {

    void onWakeUp(AppData data, OpenInstallError error);
}
