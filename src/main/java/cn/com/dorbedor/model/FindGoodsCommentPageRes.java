/*
 * Goods review response: counts as strings for all, good, medium and bad reviews, plus a page of
 * comments.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.BasePage;

/**
 * @describe - 获取商品评价信息res
 */
public class FindGoodsCommentPageRes extends BaseBean {
	public String total; //评论总数量
	public String level1Total; //好评
	public String level2Total; //中评
	public String level3Total; //差评
	
	public BasePage<CommentInfo> page;
}
