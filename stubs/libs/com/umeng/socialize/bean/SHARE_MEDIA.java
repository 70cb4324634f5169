// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here:
// the platforms shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    WEIXIN,
    WEIXIN_CIRCLE
}
