/*
 * Receives the install-referrer broadcast and reads its "referrer" string extra. Only a non-null,
 * non-empty value is handed to the shared InstallManager to be saved.
 */
package com.fm.openinstall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.openinstall.InstallManager;
import io.openinstall.util.LogUtils;
import io.openinstall.util.Logger;

public class InstallReferrerReceiver extends BroadcastReceiver {

    Logger logger = Logger.getLogger(InstallReferrerReceiver.class);

    @Override
    public void onReceive(Context context, Intent intent) {
        // The log line is written only when debug logging is switched on.
        if (LogUtils.debugEnabled) {
            LogUtils.log("receive INSTALL_REFERRER Broadcast");
        }

        String referrer = intent.getStringExtra("referrer");

        if (!TextUtils.isEmpty(referrer)) {
            //写入
            InstallManager.getInstance(context).saveReferrer(referrer);
        }
    }
}
