package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.DailylearningItem;

/**
 * 
 * @describe - 标签点击前往的列表页 </br>
 * 标签（talkingthemes）类似于内容的分类，</br>
 * 点击后进入列表页就可以看到其相关所有内容
 */
public class FindLableVideoRes extends BaseBean {
	
	/**
	 * @describe 热门推荐
	 */
	public MainHeaderVideoInfo recommendVideos;
	
	/**
	 * @describe 		热门视频
	 */
	public MainHeaderVideoInfo hotVideo;
	/**
	 * @describe 		相关的所有视频集合(带分页)
	 */
	public BasePage<DailylearningItem> page;
}
