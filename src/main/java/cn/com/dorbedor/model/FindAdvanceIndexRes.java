package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.List;

/**
 * 
 * @describe - 发现高级页 return
 */
public class FindAdvanceIndexRes extends BaseBean {
	/**
	 * @describe 轮播图
	 */
	public List<DiscoverIndexInfo> ads;
	
	/**
	 * @describe 专辑
	 */
	public BasePage<AlbumDetailInfo> albums;
}
