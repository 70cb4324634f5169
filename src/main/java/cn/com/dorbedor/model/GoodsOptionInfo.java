/*
 * Goods option with names and prices kept as strings, plus an isSelect selection flag.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * 商品规格
 */
public class GoodsOptionInfo implements Serializable {
	public String name;
	public String price;
	public String priceVip;// 会员价
	public String photo;
	public boolean isSelect;
}
