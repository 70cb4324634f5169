// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// the outcome of a third-party sign-in (action: 0 authorise, 1 delete, 2 get the profile).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
