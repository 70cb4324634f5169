/*
 * Builds Universal Image Loader display options for different kinds of images in the app. Each
 * getter returns a new options object, usually with one placeholder drawable used while loading,
 * for an empty URI and on failure. Every set caches on disk. Only the large, in-memory listen and
 * left-menu avatar sets also cache decoded bitmaps in memory.
 */
package cn.com.dorbedor.base;

import android.app.Activity;
import android.content.Context;

import cn.com.dorbedor.R;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import cn.com.dorbedor.util.ScreenUtils2;

/**
 * 图片显示参数构建器
 * 
 */
public class ImageOptionsFactory {

	/**
	 * 获取大图显示参数
	 */
	public static final DisplayImageOptions getLargeDisplayOptions() {
		// Sampling by powers of two decodes large images at a fraction of their full size, so a
		// bitmap far bigger than its view costs less memory. Memory caching is enabled here as
		// well.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mall_list_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.mall_list_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageOnFail(R.drawable.mall_list_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取中图显示参数
	 */
	public static final DisplayImageOptions getMiddleDisplayOptions() {
		// This uses disk cache only, so each decode starts again from the cached file.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.middle_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.middle_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
	//商品图
	public static final DisplayImageOptions getGoodsDisplayOptions() {
		// Product images use their own placeholder with the same disk-only caching.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.goods_img_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.goods_img_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.goods_img_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
	//小图
		public static final DisplayImageOptions getSmallDisplayOptions() {
			// Small images have their own placeholder and disk-only caching.
			return new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.small_default)
					// 地址为空时的图片
					.showImageForEmptyUri(R.drawable.small_default)
					.cacheOnDisk(true)
					.showImageOnFail(R.drawable.small_default)// 设置图片加载／解码过程中错误时候显示的图片
					.build();
				}
	/**
	 * 获取收听图片显示参数
	 */
	public static final DisplayImageOptions getListenDisplayOptions() {
		// This listen set caches on disk only. Use the in-memory variant below where the same
		// cover is redrawn often.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.listen_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.listen_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.listen_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取收听图片显示参数,加入内存缓存
	 */
	public static final DisplayImageOptions getListenDisplayOptionsForInMemory() {
		// This is the same as the listen set above but also keeps decoded bitmaps in memory.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.listen_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.listen_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.listen_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取缩略图显示参数
	 */
	public static final DisplayImageOptions getSmallestDisplayOptions() {
		// This shares the middle placeholder and caching with the middle-image set.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.middle_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.middle_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取发现界面的显示参数
	 */
	public static final DisplayImageOptions getFindDisplayOptions(Context context) {
		// Returns the same settings as the middle-image set.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.middle_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.middle_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
	/**
	 * 获取首页图片显示参数
	 */
	public static final DisplayImageOptions getHomeDisplayOptions() {
		// Home images use their own placeholder with disk caching.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.home_def_icon)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.home_def_icon)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.home_def_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取用户头像显示参数
	 */
	public static final DisplayImageOptions getPhotoDisplayOptions() {
		// User photos show the default user drawable while loading, for an empty URI and on
		// failure.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.myuser_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.myuser_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.myuser_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
	/**
	 * 获取用户头像显示参数
	 */
	public static final DisplayImageOptions getAvatarPhotoDisplayOptions() {
		// The avatar placeholder appears while loading and for an empty URI. A failed load falls
		// back to the general user drawable instead.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar_default)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.avatar_default)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.myuser_default)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}

	/**
	 * 获取左侧菜单的用户头像显示参数
	 */
	public static final DisplayImageOptions getLeftPhotoDisplayOptions(Activity ctx) {
		// The corner radius is 100 dp converted to pixels for the given activity's screen. With a
		// small avatar this rounds the image into a circle.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.user_default_icon)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.user_default_icon)
				.cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(
						ScreenUtils2.dpToPx(
								ctx, 100.0F)))
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.user_default_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
	
	
	/**
	 * 获取jianli图片的显示参数
	 */
	public static final DisplayImageOptions getJianliDisplayOptions() {
		// This uses its own placeholder for all three states and disk caching only.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jianli_def_icon)
				// 地址为空时的图片
				.showImageForEmptyUri(R.drawable.jianli_def_icon)
				.cacheOnDisk(true)
				.showImageOnFail(R.drawable.jianli_def_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.build();
	}
}
