/*
 * Search response wrapping one VideoByInterestTypePage of videos in a public field.
 */
package cn.com.dorbedor.model;

/**
 * 搜索以识乐视频为结果的接口
 * 
 */
public class SearchVideoByInterestTypeRes extends BaseRes {
	private static final long serialVersionUID = 1213271095599825675L;
	
	/**
	 * 分页数据
	 */
	public VideoByInterestTypePage videopage;




	
}
