package cn.com.dorbedor.base;

import android.app.Activity;
import android.content.Context;

import cn.com.dorbedor.R;
import cn.com.dorbedor.util.s;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.b.c;
import com.nostra13.universalimageloader.core.c_2;

/**
 * 图片显示参数构建器
 * 
 */
public class ImageOptionsFactory {

	/**
	 * 获取大图显示参数
	 */
	public static final c_2 getLargeDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.mall_list_default)
				// 地址为空时的图片
				.d(R.drawable.mall_list_default)
				.b(true).d(true)
				.a(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.b(R.drawable.mall_list_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取中图显示参数
	 */
	public static final c_2 getMiddleDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.middle_default)
				// 地址为空时的图片
				.d(R.drawable.middle_default)
				.d(true)
				.b(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
	//商品图
	public static final c_2 getGoodsDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.goods_img_default)
				// 地址为空时的图片
				.d(R.drawable.goods_img_default)
				.d(true)
				.b(R.drawable.goods_img_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
	//小图
		public static final c_2 getSmallDisplayOptions() {
			return new c_2.a_2()
					.c(R.drawable.small_default)
					// 地址为空时的图片
					.d(R.drawable.small_default)
					.d(true)
					.b(R.drawable.small_default)// 设置图片加载／解码过程中错误时候显示的图片
					.d();
				}
	/**
	 * 获取收听图片显示参数
	 */
	public static final c_2 getListenDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.listen_default)
				// 地址为空时的图片
				.d(R.drawable.listen_default)
				.d(true)
				.b(R.drawable.listen_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取收听图片显示参数,加入内存缓存
	 */
	public static final c_2 getListenDisplayOptionsForInMemory() {
		return new c_2.a_2()
				.c(R.drawable.listen_default)
				// 地址为空时的图片
				.d(R.drawable.listen_default)
				.b(true)
				.d(true)
				.b(R.drawable.listen_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取缩略图显示参数
	 */
	public static final c_2 getSmallestDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.middle_default)
				// 地址为空时的图片
				.d(R.drawable.middle_default)
				.d(true)
				.b(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取发现界面的显示参数
	 */
	public static final c_2 getFindDisplayOptions(Context context) {
		return new c_2.a_2()
				.c(R.drawable.middle_default)
				// 地址为空时的图片
				.d(R.drawable.middle_default)
				.d(true)
				.b(R.drawable.middle_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
	/**
	 * 获取首页图片显示参数
	 */
	public static final c_2 getHomeDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.home_def_icon)
				// 地址为空时的图片
				.d(R.drawable.home_def_icon)
				.d(true)
				.b(R.drawable.home_def_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取用户头像显示参数
	 */
	public static final c_2 getPhotoDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.myuser_default)
				// 地址为空时的图片
				.d(R.drawable.myuser_default)
				.d(true)
				.b(R.drawable.myuser_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
	/**
	 * 获取用户头像显示参数
	 */
	public static final c_2 getAvatarPhotoDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.avatar_default)
				// 地址为空时的图片
				.d(R.drawable.avatar_default)
				.d(true)
				.b(R.drawable.myuser_default)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}

	/**
	 * 获取左侧菜单的用户头像显示参数
	 */
	public static final c_2 getLeftPhotoDisplayOptions(Activity ctx) {
		return new c_2.a_2()
				.c(R.drawable.user_default_icon)
				// 地址为空时的图片
				.d(R.drawable.user_default_icon)
				.b(true)
				.a(new c(
						s.a(
								ctx, 100.0F)))
				.d(true)
				.b(R.drawable.user_default_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
	
	
	/**
	 * 获取jianli图片的显示参数
	 */
	public static final c_2 getJianliDisplayOptions() {
		return new c_2.a_2()
				.c(R.drawable.jianli_def_icon)
				// 地址为空时的图片
				.d(R.drawable.jianli_def_icon)
				.d(true)
				.b(R.drawable.jianli_def_icon)// 设置图片加载／解码过程中错误时候显示的图片
				.d();
	}
}
