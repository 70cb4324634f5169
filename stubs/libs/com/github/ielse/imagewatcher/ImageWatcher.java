// Stand-in for ImageWatcher 1.1 (com.github.iielse:ImageWatcher), not served here: a full-screen viewer over
// the activity that pages through the pictures (loaded by the app's Loader), opened at the one tapped;
// a tap closes it, a long press tells the OnPictureLongPressListener.
package com.github.ielse.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    private final ViewPager mPager;
    private Loader mLoader;
    private OnPictureLongPressListener mLongPressListener;
    private final List<Uri> mUrlList = new ArrayList<>();

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setVisibility(View.GONE);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setLoader(Loader loader) {
        mLoader = loader;
    }

    void setOnPictureLongPressListener(OnPictureLongPressListener listener) {
        mLongPressListener = listener;
    }

    /**
     * With a thumbnail that is not in imageGroupList, this stub simply opens at page 0, whereas
     * the library checks these arguments and throws IllegalArgumentException.
     */
    void show(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        mUrlList.clear();
        mUrlList.addAll(urlList);
        int position = 0;
        for (int k = 0; k < imageGroupList.size(); k++) {
            if (imageGroupList.valueAt(k) == i) {
                position = imageGroupList.keyAt(k);
            }
        }
        mPager.setAdapter(new PicturesAdapter());
        mPager.setCurrentItem(position, false);
        setVisibility(View.VISIBLE);
    }

    /** closes the viewer if it is open */
    boolean handleBackPressed() {
        if (getVisibility() != View.VISIBLE) {
            return false;
        }
        setVisibility(View.GONE);
        mPager.setAdapter(null);
        return true;
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page here only shows the picture fitted to the screen: the library's pinch
            // zoom, drag-to-close and the animation from the tapped thumbnail are absent.
            final ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBackPressed();
                }
            });
            picture.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mLongPressListener != null) {
                        mLongPressListener.onPictureLongPress(picture, mUrlList.get(position), position);
                    }
                    return true;
                }
            });
            container.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mLoader.load(getContext(), mUrlList.get(position), new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    picture.setImageDrawable(resource);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    picture.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    picture.setImageDrawable(errorDrawable);
                }
            });
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }
}
