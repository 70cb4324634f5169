package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

import java.util.List;

/**
 * 
 *@describe - 精华专辑列表 返回page
 */
public class FindEssenceAlbumPageRes extends BaseBean {
	/**
	 * @describe 精华顶部轮播图信息
	 */
	public List<DiscoverIndexInfo> ads;
	/**
	 * @describe 精华专辑信息page
	 */
	public BasePage<EssenceAlbumInfo> page;
}
