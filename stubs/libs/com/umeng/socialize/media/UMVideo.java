// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// a video to share, by its url.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }
}
