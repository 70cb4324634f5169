/*
 * Page of VideoInfo records extending BasePage, unlike VideoPages, which holds VideosInfo entries.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class VideoPage2 extends BasePage{
	
	public List<VideoInfo> videoInfos;
}
