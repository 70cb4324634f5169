package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.List;

/**
 * p(发现页)
 */
public class DiscoverIndexRes extends BaseBean {
	/**
	 * @describe 日历故事中心区域背景图片地址
	 */
	public String calendarStory;
	
	/**
	 * @describe 日历故事中心区域日月
	 */
	public String calendarMonth;
	
	/**
	 * @describe 日历故事中心区域月份
	 */
	public String calendarDay;
	
	/**
	 * @describe 专辑标签ID
	 */
	public String tagName;
	
	/**
	 * @describe 轮播大图
	 */
	public List<FindTag> tags;
	
	/**
	 * @describe 专辑分页
	 */
	public BasePage<DiscoverIndexInfo> page;
}
