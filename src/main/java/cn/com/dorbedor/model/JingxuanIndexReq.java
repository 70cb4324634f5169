package cn.com.dorbedor.model;

/**
 * Request body with a single selector; rtype stays null unless set.
 */
public class JingxuanIndexReq {

    /**
     * channelhot-频道热点  dailyHot-精选每日热点  dailyGoodChoice-每日好货 dailyEssence-每日精华
     */
    public String rtype;
}
