/*
 * Wraps one Glide RequestManager, chosen from the constructor argument, and serves every
 * ImageLoader call through it. The constructor builds a fixed set of RequestOptions once, and each
 * view load applies one of them. Methods that change the placeholder clone landOptions first, so
 * the shared set stays unchanged. Callback loads pass Glide's results to an ImageCallback through
 * two inner CustomTarget classes. The blocking methods call get() on a submitted future, so they
 * wait on the calling thread.
 */
package com.example.modulecommon.cache

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.example.modulecommon.R
import com.renrivex.modulebase.base.BaseApplication
import java.io.File
import java.util.concurrent.ExecutionException

class GlideImageLoader(any: Any) : ImageLoader {

    private var normalOptions: RequestOptions    //普通优先级
    private var lowOptions: RequestOptions       //低优
    private var highOptions: RequestOptions      //高优
    private var landOptions: RequestOptions      //默认占位图，普通优先级
    private var landHighOptions: RequestOptions  //默认占位图，高优先级
    private var avatarOptions: RequestOptions    //头像
    private var plainOptions: RequestOptions     //普通优先级
    private var resourceCacheOptions: RequestOptions //跳过内存缓存，磁盘缓存转换后的资源
    /**
     * Stays null when the constructor argument matches none of the checked types; every load
     * method dereferences it with !!, so such a loader throws NullPointerException on first use.
     */
    private var requestManager: RequestManager? = null

    /**
     * The branches run in order and Context comes last, so an Activity, which is also a Context,
     * gets Glide's lifecycle-bound manager. An Application falls through to the Context branch,
     * and its requests are not cancelled when a screen closes.
     */
    init {
        if (any is Activity) {
            requestManager = Glide.with(any)
        } else if (any is FragmentActivity) {
            requestManager = Glide.with(any)
        } else if (any is View) {
            requestManager = Glide.with(any)
        } else if (any is Fragment) {
            requestManager = Glide.with(any)
        } else if (any is Context) {
            requestManager = Glide.with(any)
        }
        // 默认占位图，普通优先级
        landOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_land_icon)
                .error(R.mipmap.default_land_icon) // 错误状态时的占位图
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        // 默认占位图，高优先级
        landHighOptions = RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.default_land_icon)
                .error(R.mipmap.default_land_icon) // 错误状态时的占位图
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)


        // Sets no placeholder and no crop transform; a failed load shows the default user icon,
        // and results are never written to the disk cache.
        avatarOptions = RequestOptions()
                .error(R.mipmap.user_default_icon) // 设置错误图片
                .priority(Priority.NORMAL) // 设置优先级
                .diskCacheStrategy(DiskCacheStrategy.NONE) // 不使用磁盘缓存

        highOptions = RequestOptions()
                .centerCrop() // 居中裁剪
                .priority(Priority.HIGH) // 设置优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 自动选择磁盘缓存策略

        normalOptions = RequestOptions()
                .centerCrop() // 居中裁剪
                .priority(Priority.NORMAL) // 设置优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 自动选择磁盘缓存策略

        plainOptions = RequestOptions()
                .centerCrop() // 居中裁剪
                .priority(Priority.NORMAL) // 设置优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)

        lowOptions = RequestOptions()
                .fitCenter()
                .priority(Priority.LOW) // 设置优先级
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) // 自动选择磁盘缓存策略

        // RESOURCE writes only the decoded and transformed result to disk, and skipMemoryCache
        // makes each display read from disk or reload.
        resourceCacheOptions = RequestOptions()
                .priority(Priority.LOW)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    }

    /**
     * Goes through the application-wide Glide instance, so it empties the shared memory cache for
     * all loaders, not only for requests made through this manager.
     */
    override fun clearMemory() {
        Glide.get(BaseApplication.getInstance()).clearMemory()
    }

    override fun loadRounded(o: Any?, imageView: ImageView, radius: Int) {
        // The skipMemoryCache(true) set before apply survives because landOptions never sets that
        // flag. The later transform replaces landOptions' centerCrop, so the image is cropped
        // first and then its corners are rounded by radius pixels.
        requestManager!!.asBitmap()
                .load(o)
                .skipMemoryCache(true) // 跳过内存缓存
                .apply(landOptions)
                .transform(CenterCrop(), RoundedCorners(radius))
                .into(imageView)
    }

    override fun decodeBitmap(url: String): Bitmap? {
        try {
            // Int.MIN_VALUE for both sides is Glide's original-size marker, so the bitmap is
            // decoded at full size, and get() blocks until it is done.
            return requestManager!!.asBitmap()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .submit(Int.MIN_VALUE, Int.MIN_VALUE)
                    .get()
        } catch (e: Exception) {
            // Any failure, including interruption, is printed and becomes a null result instead of
            // being thrown.
            e.printStackTrace()
        }

        return null
    }

    override fun loadLowPriority(o: Any?, imageView: ImageView) {

        requestManager!!.load(o).apply(lowOptions).into(imageView)
    }


    override fun downloadFile(url: Any, callback: ImageCallback<File>) {
        // Glide hands the callback a File from its disk cache rather than a decoded image.
        requestManager!!.asFile().load(url).into(FileCallbackTarget(callback))
    }

    inner class FileCallbackTarget(private val callback: ImageCallback<File>) : CustomTarget<File>() {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            callback.onSuccess(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // A fixed message goes to the callback, and the error drawable is ignored.
            callback.onError("\u52a0\u8f7d\u56fe\u7247\u5931\u8d25")
        }

        /**
         * Nothing needs releasing because the File is passed to the callback and the target keeps
         * no reference to it.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    override fun loadUrl(url: String, iv: ImageView) {
        // ALL keeps both the source data and the transformed result on disk; no placeholder or
        // priority is set here.
        requestManager!!.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadBitmapSized(url: Any, width: Int, height: Int): Bitmap {
        // Unlike decodeBitmap, a failure reaches the caller as an exception from get(), which
        // blocks until the bitmap at the given size is ready.
        return requestManager!!.asBitmap().load(url).submit(width, height).get()
    }

    override fun loadLandHigh(o: Any?, imageView: ImageView) {
        requestManager!!.load(o).apply(landHighOptions).into(imageView)
    }

    override fun pauseRequests() {
        requestManager!!.pauseRequests()
    }

    /**
     * 加载图片并设置占位图、圆形裁剪和圆角
     */
    override fun loadWithPlaceholder(o: Any?, imageView: ImageView, radius: Int, placeholderRes: Int) {
        // clone() is needed because RequestOptions builder calls change the object they are called
        // on; without it, the new placeholder and error image would stick to landOptions for every
        // later loadLand call.
        val options = landOptions.clone().placeholder(placeholderRes)
                .error(placeholderRes)
        // CircleCrop runs before RoundedCorners, so the image is first cut to a circle, and the
        // corner radius is applied to that result.
        requestManager!!.asBitmap()
                .load(o)
                .skipMemoryCache(true) // 跳过内存缓存
                .apply(options)
                .transform(CircleCrop(), RoundedCorners(radius))
                .into(imageView)
    }

    override fun loadBitmapAsync(url: Any, callBack: ImageCallback<Bitmap>, width: Int, height: Int) {
        // width and height go to the target's constructor, so Glide decodes at that size instead
        // of the original size.
        requestManager!!.asBitmap().load(url)
                .into(BitmapCallbackTarget(callBack, width, height))
    }

    override fun loadResourceCached(url: Any, imageView: ImageView) {
        requestManager!!.load(url).apply(resourceCacheOptions).into(imageView)
    }

    override fun loadBitmapAsync(url: Any, callBack: ImageCallback<Bitmap>) {
        // The one-argument target uses CustomTarget's default size, which is Glide's original-size
        // marker.
        requestManager!!.asBitmap().load(url).into(BitmapCallbackTarget(callBack))
    }

    override fun loadDefault(o: Any?, imageView: ImageView) {
        requestManager!!.load(o).apply(plainOptions).into(imageView)
    }

    override fun loadNormalPriority(o: Any?, imageView: ImageView) {
        requestManager!!.load(o).apply(normalOptions).into(imageView)
    }

    override fun loadHighPriority(o: Any?, imageView: ImageView) {
        requestManager!!.load(o).apply(highOptions).into(imageView)
    }

    override fun loadAvatar(o: Any?, imageView: ImageView) {
        // asBitmap decodes a still bitmap, so an animated source is shown as a static image.
        requestManager!!.asBitmap().load(o).apply(avatarOptions).into(imageView)
    }

    /**
     * 加载图片（带默认占位图）
     */
    override fun loadLand(o: Any?, imageView: ImageView) {
        requestManager!!.load(o).apply(landOptions).into(imageView)
    }

    override fun clearRequests(view: View) {
        // Cancels any pending load on the view and frees the resource it showed, so a reused view
        // does not later receive an older result.
        requestManager!!.clear(view)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadBitmapBlocking(url: Any): Bitmap {
        // submit() with no size asks for the original size, and get() blocks until the decode
        // finishes or throws.
        return requestManager!!.asBitmap().load(url).submit().get()
    }

    override fun loadPlaceholder(o: Any?, imageView: ImageView, resId: Int) {
        // The clone keeps the shared landOptions unchanged while resId replaces both its
        // placeholder and its error image.
        val options = landOptions.clone().placeholder(resId)
                .error(resId)
        requestManager!!.load(o).apply(options).into(imageView)
    }

    /**
     * One constructor leaves the size to CustomTarget's default, and the other fixes width and
     * height for the decode; both report to the callback the same way.
     */
    inner class BitmapCallbackTarget : CustomTarget<Bitmap> {
        private var callback: ImageCallback<Bitmap>

        constructor(callback: ImageCallback<Bitmap>) : super() {
            this.callback = callback
        }

        constructor(callback: ImageCallback<Bitmap>, width: Int, height: Int) : super(width, height) {
            this.callback = callback
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback.onSuccess(resource)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Reports the same fixed message as FileCallbackTarget and ignores the error drawable.
            callback.onError("\u52a0\u8f7d\u56fe\u7247\u5931\u8d25")
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

    }

}
