/*
 * Page of VideosInfo entries; the field name matches VideoPage2's, but the element type differs.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BasePage;

import java.util.List;

public class VideoPages extends BasePage {

	private static final long serialVersionUID = -7223404269202750908L;

	public List<VideosInfo> videoInfos;
}
