package cn.com.dorbedor.model;

import com.example.modulecommon.entity.ShareInfo;

public class TlfvideoInfo {

	/**
	 * These counts are strings, as are sharenum, playnum and collectionnum, so parse them before
	 * doing arithmetic.
	 */
	public String commentnum;//评论
	public String rid;
	public String title;
	public String image;
	/**
	 * true 收藏， false p取消
	 */
	public int iscollection;
	/**
	 * 封面的高和宽 
	 */
	public String imageh;
	/**
	 * imageh and imagew are strings too; convert them before computing an aspect ratio.
	 */
	public String  imagew ;
	/**               
	 * 时时展示
	 */
	public String username;
	/**
	 * 14-05-12 12:00
	 */
	public String pubtime;
	/**
	 * 逗号分割的多张图片 ，第一张为封面图
	 */
	public String images;
	/**
	 * 0 未分享过   其他分享次数
	 */
	public String  sharenum;
	/**
	 * 播放数 
	 */
	public String  playnum;
	/**
	 * 收藏数
	 */
	public String collectionnum;
	/**
	 * 截止时间
	 */
	public String endtime;
	/**
	 * 1 专栏 2 视频 6存在附件
	 */
	public int rtype;
	/**
	 * 分享数据
	 */
	public ShareInfo shareinfo ;
	/**
	 * 副栏目名
	 */
	public String summary;
	/**
	 * 0未付款 1已付款
	 */
	public String isAlbumVIP;
	/**
	 * 是否是拓词
	 */
	public String isTry;
}
