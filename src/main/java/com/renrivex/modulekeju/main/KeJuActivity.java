/*
 * Hosts a single KeJuFragment in fragment_container; the activity only supplies the layout and
 * adds the fragment when its view is set up.
 */
package com.renrivex.modulekeju.main;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.modulecommon.mvp.BaseActivity;
import com.renrivex.modulekeju.R;

@Route(path = "/moduleKeJu/KeJuActivity")
public class KeJuActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_keju;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, new KeJuFragment())
                .commit();
    }

    @Override
    protected void initInjector() {
    }
}
