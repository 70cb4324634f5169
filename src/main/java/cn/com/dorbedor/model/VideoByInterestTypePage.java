/*
 * Page of videos, adding a SearchVideos list to BasePage's paging.
 */
package cn.com.dorbedor.model;

import java.util.List;

/**
 * 达人视频体实体类
 * 
 */
public class VideoByInterestTypePage extends BasePage{

	private static final long serialVersionUID = -7238079701053236378L;
	public List<SearchVideos> searchvideos;

}
