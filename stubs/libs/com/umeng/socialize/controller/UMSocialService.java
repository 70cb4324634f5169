// Stand-in for UMeng Share (U-Share, com.umeng.socialize), not served here: (the old 4.x/5.x social SDK)
// the share service of the old SDK.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {
    SocializeConfig getConfig();
}
