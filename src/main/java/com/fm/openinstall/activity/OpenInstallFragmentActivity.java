/*
 * FragmentActivity base that queries OpenInstall for wake-up data in each onStart, using the
 * creation intent or the latest from onNewIntent. It delivers valid results to the subclass's
 * onWakeUpData via a FragmentActivityWakeUpAdapter. Launches through the three-argument
 * startActivityForResult carry an "openinstall_intent" extra, and onStop removes that extra from
 * the activity's own launch intent.
 */
package com.fm.openinstall.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.model.AppData;
import com.fm.openinstall.listener.ValidWakeUpAdapter;

/**
 * 支持OpenInstall拉起功能
 *
 */
public abstract class OpenInstallFragmentActivity extends FragmentActivity {

    Intent intent;
    ValidWakeUpAdapter wakeUpAdapter;

    protected abstract void onWakeUpData(AppData data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wakeUpAdapter = new FragmentActivityWakeUpAdapter(this);
        intent = getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both fields on destroy drops this class's references to the adapter, which
        // points back at the activity.
        intent = null;
        wakeUpAdapter = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The newest intent replaces the stored one, so the following onStart queries with it.
        this.intent = intent;
    }

    @Override
    protected void onStart() {
        super.onStart();
        OpenInstall.getWakeUpYYB(intent, wakeUpAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Intent intent = getIntent();
        //清除对应的intent数据
        intent.removeExtra("openinstall_intent");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        intent.putExtra("openinstall_intent",true);
        super.startActivityForResult(intent, requestCode, options);
    }
}
