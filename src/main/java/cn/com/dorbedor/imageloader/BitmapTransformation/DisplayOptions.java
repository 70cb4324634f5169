/*
 * Holds Glide request options together with the image to show when the address is empty, and is
 * filled through the nested builder. Each builder setter stores the RequestOptions that Glide
 * returns, so chained calls accumulate onto one options value. The fallback setters also record
 * the drawable or resource id in separate fields, readable through getEmptyUrlDrawable and
 * getEmptyUrlResId. build hands the current builder state to the private constructor, and the
 * result exposes getters only.
 */
package cn.com.dorbedor.imageloader.BitmapTransformation;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片显示参数：加载中 / 出错 / 地址为空时的图片，以及变换（圆形、圆角…）
 */
public class DisplayOptions {

    private final RequestOptions transformation;
    private final Drawable emptyUrlDrawable;
    /**
     * This is 0 when no resource-id fallback was set, because that is the int default in the
     * builder.
     */
    private final int emptyUrlResId;

    private DisplayOptions(RequestOptions transformation, Drawable emptyUrlDrawable, int emptyUrlResId) {
        this.transformation = transformation;
        this.emptyUrlDrawable = emptyUrlDrawable;
        this.emptyUrlResId = emptyUrlResId;
    }

    public RequestOptions getTransformation() {
        return transformation;
    }

    public Drawable getEmptyUrlDrawable() {
        return emptyUrlDrawable;
    }

    public int getEmptyUrlResId() {
        return emptyUrlResId;
    }

    public static class ImageTransformationBuilder {
        /**
         * Starts from a default RequestOptions, and every setter reassigns options to the value
         * that Glide returns.
         */
        private RequestOptions options = new RequestOptions();
        private Drawable emptyUrlDrawable;
        private int emptyUrlResId;

        public ImageTransformationBuilder placeholder(int resId) {
            options = options.placeholder(resId);
            return this;
        }

        public ImageTransformationBuilder placeholder(Drawable drawable) {
            options = options.placeholder(drawable);
            return this;
        }

        public ImageTransformationBuilder error(int resId) {
            options = options.error(resId);
            return this;
        }

        public ImageTransformationBuilder error(Drawable drawable) {
            options = options.error(drawable);
            return this;
        }

        /** 地址为空时显示的图片 */
        public ImageTransformationBuilder fallback(int resId) {
            // The id goes both into options and into emptyUrlResId. A later fallback(Drawable)
            // sets emptyUrlDrawable without clearing this id, so both getters can then return
            // values.
            options = options.fallback(resId);
            emptyUrlResId = resId;
            return this;
        }

        public ImageTransformationBuilder fallback(Drawable drawable) {
            options = options.fallback(drawable);
            emptyUrlDrawable = drawable;
            return this;
        }

        public ImageTransformationBuilder transform(Transformation<Bitmap> transformation) {
            // Takes one Bitmap transformation, such as the circle or rounded-corner transforms in
            // this package.
            options = options.transform(transformation);
            return this;
        }

        public DisplayOptions build() {
            // Passes the same RequestOptions object the builder holds, along with the two fallback
            // fields.
            return new DisplayOptions(options, emptyUrlDrawable, emptyUrlResId);
        }
    }
}
