/*
 * Detail response for an article: title, praise and dislike states with their counts, image, read
 * count, the linked album and goods, related items, a comment page, Q&A items and share data. The
 * constructor fills only the six header fields, leaving the rest null or zero until assigned, and
 * toString reports just those six.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.GoodsInfo;
import com.example.modulecommon.entity.PraiseInfo;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.TopicCommentInfo;

import java.util.List;

/**
 * @describe - 看见图文详情 返回
 */
public class FindArticleDetailRes extends BaseBean {
	private static final long serialVersionUID = -2010954941279192714L;

	
	/**
	 * @describe 文章标题
	 */
	public String title;

	/**
	 * @describe 点赞状态（1点赞 0未点赞 -1不能点）
	 */
	public int praise;

	/**
	 * @describe 点赞数量
	 */
	public int praisecount;

	/**
	 * @describe 点踩状态（1点踩 0未点踩 -1不能点）
	 */
	public int bad;

	/**
	 * @describe 点踩数量
	 */
	public int badcount;

	/**
	 * @describe 图文图片地址
	 */
	public String articleimg;
	
	/**
	 * @describe 阅读量
	 */
	public int readCount;
	
	/**
	 * @describe 图文相关联的专辑信息
	 */
	public AlbumDetailInfo albumInfo;
	
	/**
	 * @describe 图文相关联的商品信息
	 */
	public GoodsInfo goodsInfo;
	
	/**
	 * @describe 相关推荐
	 */
	public List<PraiseInfo> relateDtos;
	
	/**
	 * @describe 评论信息
	 */
	public BasePage<TopicCommentInfo> commentPage;
	
	/**
	 * @describe 图文所属精品问答列表
	 */
	public List<QaListInfo> qaItems;
	
	/**
	 * @describe 分享链接相关信息
	 */
	public ShareInfo shareInfo;
	

	/**
	 * Argument order differs from field order: each count comes before its state, so praisecount
	 * precedes praise and badcount precedes bad.
	 */
	public FindArticleDetailRes(String title, int praisecount, int praise,
			int badcount, int bad, String articleimg) {
		super();
		this.title = title;
		this.praisecount = praisecount;
		this.praise = praise;
		this.badcount = badcount;
		this.bad = bad;
		this.articleimg = articleimg;
	}


	/**
	 * Omits readCount and every nested object, so log output shows header data only.
	 */
	@Override
	public String toString() {
		return "FindArticleDetailRes [title=" + title + ", praisecount="
				+ praisecount + ", praise=" + praise + ", badcount=" + badcount
				+ ", bad=" + bad + ", articleimg=" + articleimg + "]";
	}
	
	
}
