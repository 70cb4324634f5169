/*
 * Remembers one loading dialog per context so the same context can dismiss it later; contexts are
 * weak keys and dialogs are held by weak references.
 */
package com.example.modulecommon.utils;

import android.app.Dialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载框：记住为某页面创建的加载框，以便之后关闭
 */
public class DialogUtils {

    private static final Map<Context, WeakReference<Dialog>> loadingDialogs = new WeakHashMap<>();

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog loadingDialog = LoginUtils.createLoadingDialog(context, msg);
        // A second dialog for the same context replaces the entry, so only the latest one can be
        // dismissed here.
        loadingDialogs.put(context, new WeakReference<>(loadingDialog));
        return loadingDialog;
    }

    public static void dismissLoading(Context context) {
        WeakReference<Dialog> ref = loadingDialogs.remove(context);
        Dialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
