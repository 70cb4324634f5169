/*
 * Forwards wake-up data that passed ValidWakeUpAdapter's checks to the owning OpenInstallActivity
 * through its onWakeUpData hook.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.listener.ValidWakeUpAdapter;

class ActivityWakeUpAdapter extends ValidWakeUpAdapter {

    final OpenInstallActivity activity;

    ActivityWakeUpAdapter(OpenInstallActivity activity){
        super();
        this.activity = activity;
    }


    @Override
    public void handleWakeUp(AppData data) {
        activity.onWakeUpData(data);
    }
}
