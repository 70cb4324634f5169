package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.GoodsInfo;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.TopicCommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe - audio detail return
 */
public class FindAudioDetailRes extends BaseBean {
	/**
	 * @describe - 语音信息
	 */
	public AudioDetailInfo audioDetail;
	
	/**
	 * @describe 相关专辑信息
	 */
	public AlbumDetailInfo albumInfo;
	
	/**
	 * @describe 品质课单价
	 */
	public GoodsInfo goodsInfo;
	
	/**
	 * @describe 是否是VIP 0=非 1=是
	 */
	public int isVIPUser;
	
	/**
	 * This playlist page is kept apart from albumAudios, which lists the current album's contents.
	 * isVIPUser and canPlayAudio are int flags, so an unset value reads as 0.
	 */
	public AudioListPage playlist;
	
	/**
	 * @describe 专辑内容（当前专辑的内容）
	 */
	public ArrayList<PraiseInfo> albumAudios;
	
	/**
	 * @describe beans，只有100beans以上用户可以看到，默认为是否置0 
	 */
	public int canPlayAudio;
	
	/**
	 * @describe 相关推荐
	 */
	public List<PraiseInfo> relatelist;
	
	/**
	 * @describe 音频评论
	 */
	public BasePage<TopicCommentInfo> commentPage;
	
	/**
	 * 所属专辑用户信息
	 */
	public OldUserInfo userInfo;
	/**
	 * 所属专辑精品问答列表
	 */
	public List<QaListInfo> qaItems;
	/**
	 * @describe 所属话题
	 */
	public CommunityTopicInfo communityTopic;
	/**
	 * @describe 分享链接相关信息,它从服务器来
	 */
	public ShareInfo shareInfo;
	
	
	
}
