/*
 * Request fields for commenting on an ordered goods item, with an image.
 */
package cn.com.dorbedor.model;

public class AddGoodsCommentReq {

    public String orderId;

    public String goodsId;

    public String comment;

    public String level;

    public String imageUrl;
}
