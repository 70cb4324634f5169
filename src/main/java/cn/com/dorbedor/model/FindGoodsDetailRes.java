package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.ShareInfo;

/**
 * 
 *@describe - 获取商品详情res
 */
public class FindGoodsDetailRes extends BaseBean {

    /**
     * 商品详情
     */
    public GoodsDetailInfo goodsDetail;
    
    /**
     * 商品的评论信息
     */
    public CommentInfo comment;
    
    /**
     * 分享相关信息
     */
    public ShareInfo shareInfo;
    
}
