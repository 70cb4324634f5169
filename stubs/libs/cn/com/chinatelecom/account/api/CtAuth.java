// Stand-in for China Telecom's account SDK (CtAuth, shipped inside the Shanyan SDK), not served here: the
// context the SDK's log cache uploads with; the SDK is never initialised here, so it stays unset.
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    public static Context mContext;
}
