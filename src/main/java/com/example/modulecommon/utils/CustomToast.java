/*
 * Package-private wrapper that inflates a toast layout, writes the text into the first TextView
 * found in it, and shows it centred for the short duration.
 */
package com.example.modulecommon.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义布局的 Toast（如加积分提示），文字显示在布局里的 TextView 上
 */
class CustomToast {

    private final Toast toast;

    CustomToast(Context context, int layoutId, String text) {
        // The layout is inflated without a parent, so the root's layout_ parameters from XML are
        // not applied.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = findTextView(view);
        if (textView != null) {
            textView.setText(text);
        }
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * Searches depth-first in child order: it returns the view itself if it is a TextView,
     * otherwise the first match among its descendants. If nothing matches it returns null, and the
     * text is then not shown.
     */
    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findTextView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void show() {
        toast.show();
    }
}
