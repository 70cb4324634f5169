/*
 * Forwards wake-up data that passed ValidWakeUpAdapter's checks (no error, non-empty data) to the
 * owning OpenInstallAppCompatActivity through onWakeUpData.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.listener.ValidWakeUpAdapter;

class AppCompatActivityWakeUpAdapter extends ValidWakeUpAdapter {

    final OpenInstallAppCompatActivity activity;

    AppCompatActivityWakeUpAdapter(OpenInstallAppCompatActivity activity){
        super();
        this.activity = activity;
    }


    @Override
    public void handleWakeUp(AppData data) {
        activity.onWakeUpData(data);
    }
}
