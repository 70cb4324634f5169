/*
 * Response that bundles a page of daily learning items, titled lists of daily items, albums and
 * columns, labels, ads, modules, a label index and subject entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.DailylearningItem;

import java.util.ArrayList;
import java.util.List;

public class TabIndexRes extends BaseBean {


	/**
	 * 每日新学
	 */
	public BasePage<DailylearningItem> page;	
	
	/**
	 * 用户标签预选数据
	 */
	public TitleList<DailylearningItem> studyDaily;
	
	/**
	 * 相当于专题
	 */
	public  ArrayList<LableInfo> labelList ;
	
	/**
	 * true模版  false则显示综合专题
	 */
	public TitleList<AlbumDetailInfo> albums ; 
	
	/**
	 * 同上面专辑的
	 */
	public TitleList<ColumnDataInfo> columns ; 

	/**
	 * 悬浮窗
	 */
	public ArrayList<DiscoverIndexInfo> ads ;
	
	/**
	 * 专辑
	 */
	public List<DiscoverIndexInfo> modules ;

	/**
	 * A plain int, so it holds 0 until a value is assigned.
	 */
	public int labelIndex ;	

	/**
	 * Holds NewSubjestInfo items, which are Parcelable and so can each be passed on in a Parcel.
	 */
	public ArrayList<NewSubjestInfo> subjestList;
}
