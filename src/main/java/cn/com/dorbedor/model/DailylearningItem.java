/*
 * Plain daily-learning list item holding text, counters, images, trial data and share info.
 */
package cn.com.dorbedor.model;

public class DailylearningItem {
    public String title;
    public String summary;
    public String pubtime;
    public String collectionnum;
    public String commentnum;
    public String sharenum;
    public String playnum;
    public String rid;
    public int rtype;
    public String image;//与images二选一
    public String images;
    public int duration;
    /**
     * Boxed, so both image dimensions may be null when absent, unlike the int fields.
     */
    public Integer imageh;
    public Integer imagew;
    public int iscollection;//0:未收藏 1:已收藏
    public Integer isTry;//可试学时长
    public String endtime;//试学截止日期
    public String isAlbumVIP;
    public String username;//发布者名称
    public ShareInfo shareinfo;
}
