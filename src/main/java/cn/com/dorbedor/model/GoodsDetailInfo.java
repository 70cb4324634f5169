/*
 * Serializable goods detail record. price is a boxed Double and limitnum a boxed Integer, so
 * either can be null and unboxing them without a check throws. priceVip and priceRange stay
 * Strings and need parsing before any arithmetic.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailInfo implements Serializable {

    public String goodsId;
    public Double price;
    public String priceVip;
    public String title;
    public String purchaseNote;

    public int soldnum;//卖出数目
    public String descr;//商品介绍
    public String photos;
    public String photoc;
    public String priceRange;
    //购买上限
    public Integer limitnum;
    public String level1CommentRatio;
    public List<ImageInfo> images;
    public List<GoodsOptionInfo> specs;
}
