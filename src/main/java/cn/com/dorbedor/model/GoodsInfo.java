/*
 * Serializable product text and image used on the single-lecture purchase page.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 描述:商品信息,单讲购买页用
 */
public class GoodsInfo implements Serializable {
    public String title1;
    public String title2;
    public String imageUrl;
}
