/*
 * Forwards wake-up data that passed ValidWakeUpAdapter's checks (no error, non-empty data) to the
 * owning OpenInstallFragmentActivity through onWakeUpData.
 */
package com.fm.openinstall.activity;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.listener.ValidWakeUpAdapter;

class FragmentActivityWakeUpAdapter extends ValidWakeUpAdapter {

    final OpenInstallFragmentActivity activity;

    FragmentActivityWakeUpAdapter(OpenInstallFragmentActivity activity){
        super();
        this.activity = activity;
    }


    @Override
    public void handleWakeUp(AppData data) {
        activity.onWakeUpData(data);
    }
}
