// Stand-in for ImageWatcher 1.1 (com.github.iielse:ImageWatcher), not served here: puts an ImageWatcher over
// the activity's content when pictures are shown, and closes it on back.
package com.github.ielse.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {

    private final Activity holder;
    private final ImageWatcher.Loader loader;
    private ImageWatcher.OnPictureLongPressListener pictureLongPressListener;
    private ImageWatcher mImageWatcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.holder = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        if (activity == null) {
            throw new NullPointerException("activity is null");
        }
        if (loader == null) {
            throw new NullPointerException("loader is null");
        }
        return new ImageWatcherHelper(activity, loader);
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        pictureLongPressListener = listener;
        if (mImageWatcher != null) {
            mImageWatcher.setOnPictureLongPressListener(listener);
        }
        return this;
    }

    public void show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (mImageWatcher == null) {
            mImageWatcher = new ImageWatcher(holder);
            mImageWatcher.setLoader(loader);
            mImageWatcher.setOnPictureLongPressListener(pictureLongPressListener);
            ((ViewGroup) holder.getWindow().getDecorView().findViewById(android.R.id.content)).addView(mImageWatcher,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mImageWatcher.show(i, imageGroupList, urlList);
    }

    /** true when an open viewer was closed */
    public boolean handleBackPressed() {
        return mImageWatcher != null && mImageWatcher.handleBackPressed();
    }

    public interface Provider {
        ImageWatcherHelper iwHelper();
    }
}
