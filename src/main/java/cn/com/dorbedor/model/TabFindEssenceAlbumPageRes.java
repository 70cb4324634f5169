/*
 * Response that combines a page of AlbumDetailInfo items, a MasterInfo list, DiscoverIndexInfo ads
 * and a yearly SpPayInfo.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.SpPayInfo;

import java.util.ArrayList;
import java.util.List;

public class TabFindEssenceAlbumPageRes extends BaseBean {

	/**
	 * 精选数据
	 */
	public BasePage<AlbumDetailInfo> page;
	
	/**
	 * 老师入口数据
	 */
	public  ArrayList<MasterInfo> masterList ;
		
	/**
	 * 悬浮窗
	 */
	public List<DiscoverIndexInfo> ads ;

	public SpPayInfo yearSpPayInfo;
}
