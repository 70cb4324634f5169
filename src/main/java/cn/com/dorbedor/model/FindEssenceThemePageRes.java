/*
 * Essence theme response: banner ads in the same shape as discover entries, plus a page of tags.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class FindEssenceThemePageRes extends BaseBean {
	
	/**
	 * @describe 精华专题头部轮播广告信息
	 */
	public List<DiscoverIndexInfo> ads;
	
	/**
	 * @describe 精华专题信息page
	 */
	public BasePage<FindTag> page;
}
