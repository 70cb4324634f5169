/*
 * Serves as an invisible hop for notification clicks delivered through UmengNotifyClickActivity.
 * Its window is shrunk to zero size, and when the base class hands over the message in onMessage,
 * the kj_url extra is opened with an ACTION_VIEW intent. Every path through onMessage ends in
 * finish(), with or without a URL.
 */
package com.example.modulecommon.um;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class MiPushCustomActivity extends UmengNotifyClickActivity {

    private static String LOG_TAG = MiPushCustomActivity.class.getName();

    private String bodyText;
    private String url;

    @Override
    protected void onCreate(Bundle bundle) {
        // Requested before super.onCreate, because window features must be set before any content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        Window w = this.getWindow();
        w.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = w.getAttributes();
        // A zero-sized window keeps the activity from showing anything while it forwards the
        // click.
        lp.height = 0;
        lp.width = 0;
        lp.gravity = Gravity.CENTER;
        w.setAttributes(lp);

        ARouter.getInstance().inject(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // body holds the push message as JSON text, which is parsed into a UMessage to reach its
        // extras.
        String body = intent.getStringExtra("body");
        Log.i(LOG_TAG, body);

        try {
            JSONObject bodyJson = new JSONObject(body);
            UMessage uMessage = new UMessage(bodyJson);
            url = (uMessage.extra == null) ? "" : uMessage.extra.get("kj_url");

        } catch (JSONException e) {
            // Malformed JSON is treated the same as a missing URL.
            url = "";
        }

        // Covers a null extras map, a missing kj_url key and a JSON error; in each case the
        // activity just closes.
        if (url == null || url.isEmpty()) {
            finish();
            return;
        }

        Intent m_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the viewer open in its own task, since this activity finishes right after.
        m_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(m_intent);
        finish();
    }

}
