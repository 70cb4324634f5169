package com.example.modulecommon.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载框：记住为某页面创建的加载框，以便之后关闭
 */
public class DialogUtils {

    private static Dialog loadingDialog;
    private static Context loadingContext;

    public static Dialog createLoadingDialog(Context context, String msg) {
        loadingDialog = LoginUtils.createLoadingDialog(context, msg);
        loadingContext = context;
        return loadingDialog;
    }

    public static void dismissLoading(Context context) {
        if (loadingDialog != null && loadingContext == context) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            loadingContext = null;
        }
    }
}
