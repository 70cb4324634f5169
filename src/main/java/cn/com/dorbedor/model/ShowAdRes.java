package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.ShowAdBean;

import java.io.Serializable;

/**
 * 开机屏广告信息
 */
public class ShowAdRes extends BaseBean {

	/**
	 * 分享信息
	 */
	public ShareInfo shareInfo;
	/**
	 * 新功能更新介绍  
	 */
	public String updPreTitle;
	/**
	 *  新功能更新介绍 
	 */
	public String updDetail;

	/**
	 * splashAd(开机屏广告)、newUserAd（新用户浮层 广告）、homeAd（首页大图 广告）这三个广告不同时返回
	 */
	/**
	 * 开机屏广告信息
	 */
	public SplashAd splashAd;
	/**
	 * 新用户 浮层 广告信息
	 */
	public ShowAdBean.NewUserAd newUserAd;
	/**
	 * 首页 大图浮层
	 */
	public ShowAdBean.HomeAd homeAd;
	/**
	 * paragraphs : 签到按钮下面格式需按照换行显示 paragraph : 签到按钮下面 加粗 synInfo : 签到 头下面显示四行（1、2、3、4直接用黄色显示，其他文字用白色显示，4行高度一致）
	 * duration : 翻页动画间隔 duration2 : 签到呈现倒计时（上次签到距离本次签到，整天数）
	 */	
	public CalendarDot identifyCalendar;
	/**
	 * 签到呈现倒计时（上次签到距离本次签到，整天数）
	 */
	public int duration;
	
	/**
	 * splashAd(开机屏广告)、newUserAd（新用户浮层 广告）、homeAd（首页大图 广告）这三个广告不同时返回
	 */
	public class SplashAd implements Serializable{
		/**
		 * 开机屏广告url
		 */
		public String url;
		/**
		 * 开机屏广告展示时间(ms)
		 */
		public int duration;
		/**
		 * 开机屏图片地址
		 */
		public String imageUrl;
	}

}
