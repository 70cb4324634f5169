// Stand-in for AndroidVideoCache's com.danikula.videocache.HttpProxyCacheServer (not served here).
// Only the member the app calls: getProxyUrl. There is no local caching proxy: the player is handed the
// source URL itself, which is what the real server also does when it cannot serve from its cache.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
