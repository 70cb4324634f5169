/*
 * One album in the essence album list: names, images, pricing, purchase and subscription flags,
 * release timing and play counts.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.PraiseInfo;

import java.util.ArrayList;

/**
 * @describe - 精华专辑列表 data - Info
 */
public class EssenceAlbumInfo {
	public String albumname;
	public String summary;
	public int star;// 评分
	public String photourl;
	public String photo_detail_top;
	public String bigurl;
	public String price_desc;
	public String isAlbumVIP;
	public String shareMaxFreeCount;
	/**
	 * Numeric, like price, whereas price_vip and price_desc are held as text.
	 */
	public double unit_price;
	/**
	 * The album's entries, one PraiseInfo each.
	 */
	public ArrayList<PraiseInfo> videos;
	public String playnum;
	public String albumid;
	public String isdel;
	public String intime;
	public String price_vip;
	public String salesNum;
	public double price;
	public String refcount;
	public String isBuy;
	public String typer;
	public String detail_h5;
	/**
	 * Release time, status and unit are all text here, while DiscoverIndexInfo keeps its status as
	 * an int.
	 */
	public String release_time;
	public String release_status;
	public String feedback;
	public String photo_vip;
	public String needshare;
	public String summaryUrl;
	public String star_words;
	public String subscribenum;
	public String release_time_unit;
	public String issubscribe;
}
