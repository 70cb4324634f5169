package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * p (发现, 发现高级, 探索活动)
 */
public class DiscoverIndexInfo implements Serializable{
	/**
	 * Shared by discover banners and lists; each entry links onward through jumpType and jumpId.
	 */
	public String image;
	
	public String jumpId;
	
	public int jumpType;
	
	/**
	 * @describe 标题
	 */
	public String content;
	
	/**
	 * @describe 活动状态
	 */
	public int release_status;
	
	/**
	 * @describe 倒计时时间
	 */
	public String release_time;
	
	/**
	 * @describe 倒计时单位
	 */
	public String release_time_unit;
	
	/**
	 * @describe 是否已订阅，暂标识无用处
	 */
	public int isVIP;
}
