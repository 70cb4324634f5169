/*
 * Basic index response: video and audio counts held as strings, plus a list of tag types.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;

import java.util.List;

public class FindBasicIndexRes extends BaseBean {
	/**
	 * @describe 视频内容数量
	 */
	public String videoCount;
	
	/**
	 * @describe 音频内容数量
	 */
	public String audioCount;
	
	/**
	 * @describe 标签
	 */
	public List<TagTypesInfo> tagTypes;
}
