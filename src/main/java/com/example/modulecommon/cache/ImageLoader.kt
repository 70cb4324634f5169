package com.example.modulecommon.cache

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * 图片加载器统一接口
 * 将图片加载接口统一，实现细节交给具体实现类
 */
interface ImageLoader {

    /**
     * Takes only a non-null String, while the other view loaders accept any nullable model.
     */
    fun loadUrl(url: String, iv: ImageView)
    /**
     * The avatar loader is separate so its caching and fallback image can differ from the general
     * loaders.
     */
    fun loadAvatar(o: Any?, imageView: ImageView)
    fun loadLand(o: Any?, imageView: ImageView)
    fun loadDefault(o: Any?, imageView: ImageView)
    fun loadNormalPriority(o: Any?, imageView: ImageView)
    fun loadHighPriority(o: Any?, imageView: ImageView)
    /**
     * placeholderRes is used as both the placeholder and the error image, and radius is in pixels.
     */
    fun loadWithPlaceholder(o: Any?, imageView: ImageView, radius: Int, @DrawableRes placeholderRes: Int)

    /**
     * 加载图片并设置圆角
     *
     * @param o         图片资源 (URL, Uri, File等)
     * @param imageView 目标ImageView
     * @param radius    圆角半径（像素）
     */
    fun loadRounded(o: Any?, imageView: ImageView, radius: Int)

    /**
     * 高优先级加载图片（带默认占位图）
     *
     * @param o         图片资源
     * @param imageView 目标ImageView
     */
    fun loadLandHigh(o: Any?, imageView: ImageView)

    /**
     * 加载图片并设置占位图和错误图
     *
     * @param o         图片资源
     * @param imageView 目标ImageView
     * @param resId     占位图资源ID
     */
    fun loadPlaceholder(o: Any?, imageView: ImageView, @DrawableRes resId: Int)

    /**
     * 异步队列加载 - URL转Bitmap（立即返回，回调处理）
     *
     * @param url               图片URL
     * @param callBack 回调接口
     */
    fun loadBitmapAsync(url: Any, callBack: ImageCallback<Bitmap>)

    /**
     * 同步加载URL为Bitmap（阻塞调用）
     *
     * ** 警告：必须在非UI线程调用 **
     *
     * @param url 图片URL
     * @return 加载完成的Bitmap
     * @throws InterruptedException 线程被中断时抛出
     * @throws ExecutionException   加载失败时抛出
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapBlocking(url: Any): Bitmap

    /**
     * 异步加载URL为Bitmap（指定尺寸）
     *
     * @param url               图片URL
     * @param callBack 回调接口
     * @param width             目标宽度（像素）
     * @param height            目标高度（像素）
     */
    fun loadBitmapAsync(url: Any, callBack: ImageCallback<Bitmap>, width: Int, height: Int)

    /**
     * 同步加载为Bitmap（指定尺寸，阻塞调用）
     *
     * ** 警告：必须在非UI线程调用**
     *
     * @param url    图片URL
     * @param width  目标宽度（像素）
     * @param height 目标高度（像素）
     * @return 加载完成的Bitmap
     * @throws InterruptedException 线程被中断时抛出
     * @throws ExecutionException   加载失败时抛出
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapSized(url: Any, width: Int, height: Int): Bitmap

    /**
     * 解码Bitmap（阻塞调用）
     *
     * ** 警告：必须在非UI线程调用**
     *
     * @param url 图片URL
     * @return 解码后的Bitmap，失败返回null
     */
    fun decodeBitmap(url: String): Bitmap?

    /**
     * 异步下载文件
     *
     * @param url                     文件URL
     * @param callback 回调接口
     */
    fun downloadFile(url: Any, callback: ImageCallback<File>)
    /**
     * 加载低优先级图片
     *
     * @param o         图片资源
     * @param imageView 目标ImageView
     */
    fun loadLowPriority(o: Any?, imageView: ImageView)

    /**
     * 暂停加载请求
     */
    fun pauseRequests()

    /**
     * 清除内存缓存
     */
    fun clearMemory()

    /**
     * 取消指定View上的加载请求
     */
    fun clearRequests(view: View)

    /**
     * 加载图片（跳过内存缓存，磁盘缓存转换后的资源）
     *
     * @param url                加载的资源
     * @param imageView 目标ImageView
     */
    fun loadResourceCached(url: Any, imageView: ImageView)
}
