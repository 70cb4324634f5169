/*
 * Response for the guess-you-like screen, bundling several sections: daily learning and daily
 * discovery blocks each with a title, two banner lists, a general page and a guess-like page of
 * items, tags, albums, video channels and user info.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.DailylearningItem;
import com.example.modulecommon.entity.OldUserInfo;

import java.util.List;

/**
 *@describe - 猜你喜欢 res
 */
public class FindGuessLikePageRes extends BaseBean {

	public String dlcount;

	public String updmsg;
	
	/**
	 * @describe 每日一练的数据
	 */
	public String dailytitle;
	public Dailylearning dailylearning;
	
	/**
	 * @describe 每日发现的数据
	 */
	public String tfltitle;
	public TlfvideoInfo tlfvideo;
	
	/**
	 * @describe 轮播图数据数组
	 */
	public List<DiscoverIndexInfo> ads;
	
	/**
	 * @describe 分页数据
	 */
	public BasePage<DailylearningItem> page;
	
	
	/**
	 * @describe 猜你喜欢数据分页
	 */
	public BasePage<DailylearningItem> guessLikePage;
	
	public String guessLikeKey;
	
	
	/**
	 * A second banner list, with the same entry type as ads.
	 */
	public List<DiscoverIndexInfo> ads2;
	
	/**
	 * @describe 标签
	 */
	public List<FindTag> tags;
	
	/**
	 * @describe 专辑
	 */
	public List<AlbumDetailInfo> albums;
	
	public List<ChannelInfo> videochannels;
	
	public OldUserInfo userinfo;
	
	
}
