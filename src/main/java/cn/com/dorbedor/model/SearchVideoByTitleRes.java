/*
 * Title-search response carrying a list of SearchVideos directly rather than a page object.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索视频接口
 * 
 */
public class SearchVideoByTitleRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * pagination部分 视频数据结构
	 */
	public List<SearchVideos> searchvideos;

	/**
	 * Getter and setter share the same public list reference.
	 */
	public List<SearchVideos> getSearchvideos() {
		return searchvideos;
	}

	public void setSearchvideos(List<SearchVideos> searchvideos) {
		this.searchvideos = searchvideos;
	}


}
