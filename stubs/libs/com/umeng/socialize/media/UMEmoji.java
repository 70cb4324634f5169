// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// an emoji (animated picture) to share, by its url.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends BaseMediaObject {

    private final String url;

    public UMEmoji(Context context, String url) {
        this.url = url;
    }
}
