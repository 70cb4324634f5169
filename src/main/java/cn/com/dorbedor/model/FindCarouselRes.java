/*
 * Response carrying the list of videos shown in the carousel.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class FindCarouselRes extends BaseRes{
	

	private static final long serialVersionUID = -5740528236500910547L;
	public List<VideoInfo> videoInfos;

}
