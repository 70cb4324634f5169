/*
 * Response for the full video list, exposing two page types: a VideoPage in page and a VideoPage2
 * in videopage.
 */
package cn.com.dorbedor.model;

/**
 * 查询全部视频列表返回
 */
public class FindVideosRes extends BaseRes {

	private static final long serialVersionUID = 1035679970430054590L;

	/**
	 * video列表页对象
	 */
	public VideoPage page;

	/** 视频列表页（videoInfos） */
	public VideoPage2 videopage;

}
