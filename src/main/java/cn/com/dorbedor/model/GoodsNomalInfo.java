/*
 * Serializable goods summary where price and price_vip are both Strings, unlike the Double price
 * in GoodsDetailInfo.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class GoodsNomalInfo  implements Serializable{

    public String goodsId;
    public String price;
    public String content;
    public String price_vip;
    public String imageUrl;
}
