/*
 * Typed BasePage of VideoInfo that adds only a serialization version id.
 */
package cn.com.dorbedor.model;

import java.util.List;

public class VideoPage extends BasePage<VideoInfo> {

	private static final long serialVersionUID = -7238079701053236378L;

}
