/*
 * Callback that receives a loaded bitmap together with its target image view.
 */
package cn.com.dorbedor.listener;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface BitmapLoadListener{
    public void onBitmapLoaded(ImageView view, Bitmap bitmap);
}
