/*
 * Response bean holding the curated page's sections as separate fields: three lists (guessLike,
 * dailyHot, dailySpecial), one topic, one goods entry and an int dailySpecialIndex.
 */
package cn.com.dorbedor.model;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.entity.PraiseInfo;

import java.util.ArrayList;

public class JingxuanIndexRes extends BaseBean {
    public ArrayList<PraiseInfo> guessLike;
    public ArrayList<DiscoverIndexInfo> dailyHot;
    public TopicItemInfo communityTopic;
    public GoodsDetailInfo goodsInfo;
    public ArrayList<FindJXPageInfo> dailySpecial;
    public int dailySpecialIndex;
}
