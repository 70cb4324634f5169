// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// a web link to share, by its url.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }
}
