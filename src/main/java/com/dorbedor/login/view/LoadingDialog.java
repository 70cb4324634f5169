/*
 * A full-screen-styled dialog that rotates an image while something is loading. createDialog
 * builds the dialog from a style and layout, blocks cancel on outside touch, and stores both the
 * dialog and its image in static fields. When the dialog window gains focus, the rotation
 * animation starts on that stored image.
 */
package com.dorbedor.login.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.renrivex.modulelogin.R;

public class LoadingDialog extends Dialog {

    private Context context;
    /**
     * Static, so each createDialog call replaces it and the image below; every instance animates
     * the image of the dialog created last.
     */
    private static LoadingDialog instance;
    private static ImageView imageView;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    // 停止动画
    private void stopAnimation() {
        final Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        rotateAnim.cancel();
    }

    public static LoadingDialog createDialog(Context context) {
        // Use this factory rather than the constructors, because only it sets the content view and
        // the image that startAnimation needs.
        instance = new LoadingDialog(context, R.style.LoadDialog);
        instance.setContentView(R.layout.dialog_layout);
        imageView = (ImageView) instance.findViewById(R.id.ivProgress);
        instance.setCanceledOnTouchOutside(false);
        return instance;
    }

    // 开始动画
    private void startAnimation() {
        final Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        imageView.startAnimation(rotateAnim);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The rotation starts only after createDialog has set the shared instance.
        if (hasFocus && instance != null) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        stopAnimation();
    }
}
