/*
 * Shows one image in a dialog without a title, inside a pinch-zoomable ImageViewTouch with a white
 * background. The caller sets the image URL with setPathUrl before the dialog is shown, because
 * onCreateView reads it once when the view is built.
 */
package cn.com.dorbedor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.util.ScreenUtils2;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class ImageFragment extends DialogFragment {

    private String pathUrl;

    public ImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ImageViewTouch imageViewTouch = new ImageViewTouch(getActivity(), null);
        imageViewTouch.setBackgroundColor(Color.WHITE);
        // Both minimum sizes are the screen width, so the view is at least a square as wide as the
        // screen, for example 1080 by 1080 pixels on a 1080-pixel-wide display.
        int winSize = ScreenUtils2.getScreenWidth(getActivity());
        imageViewTouch.setMinimumHeight(winSize);
        imageViewTouch.setMinimumWidth(winSize);
        ImageLoader.getInstance().loadUrl(getActivity(), pathUrl, imageViewTouch);
        // When the URL is null or empty, the default avatar drawable is set after the loader call,
        // so it replaces whatever the loader put in the view.
        if (TextUtils.isEmpty(pathUrl)) {
            imageViewTouch.setImageResource(R.drawable.avatar_default);
        }
        return imageViewTouch;
    }

    /**
     * Sets the no-title dialog style and stores the URL, then returns this so that creating,
     * configuring and showing can be chained in one expression.
     */
    public ImageFragment setPathUrl(String pathUrl) {
        this.setStyle(STYLE_NO_TITLE, 0);
        this.pathUrl = pathUrl;
        return this;
    }

}
