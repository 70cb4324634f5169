package cn.com.dorbedor.model;

/**
 * 
 *@describe - 获取商品评价信息req
 */
public class FindGoodsCommentPageReq extends BaseReq {
	/**
	 * level is a boxed Integer, so it may be left null.
	 */
	public String goodsId;
	/**
	 * 评论等级, -1-所有 0-好评 1-中评 2-差评
	 */
	public Integer level;
}
