// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback, Aliyun feedback), not served here: its
// feedback page is served by Alibaba's cloud, which is not reached from here, so it cannot be opened.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAPI {

    public static void openFeedbackActivity(Context context) {
        // Only a toast here; the SDK opens its feedback page.
        Toast.makeText(context, "反馈服务不可用", Toast.LENGTH_SHORT).show();
    }
}
