/*
 * Turns a Volley error into a message through VolleyErrorHelper and shows it with the given toast
 * manager. It does nothing when the manager is null or the message is empty.
 */
package cn.com.dorbedor.net;

import android.content.Context;
import android.text.TextUtils;

import cn.com.dorbedor.base.IToastManager;

import com.android.volley.VolleyError;

public class NetErrorHelper {

    public static void handleError(Context activity, VolleyError error, IToastManager toastManager) {
        if (toastManager == null) { return; }
        String errorMsg = VolleyErrorHelper.getMessage(error, activity);
        if (!TextUtils.isEmpty(errorMsg)) {
            toastManager.showToast(errorMsg);
        }
    }
}
