/*
 * Serializable list item shared by praise-user lists and related-video entries.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

/**
 * Title: PraiseInfo.java
 * <p/>
 * Description: 点赞人列表，演讲介绍页相关视频
 */
public class PraiseInfo implements Serializable {
    public String praiseid;
    public String uptime;
    public String ptitle;
    public int opetype;
    /**
     * Two similarly named id fields exist side by side, and each is filled on its own.
     */
    public String resouceid;
    public String resourceid;
    public String playurl;
    public String photov;
    public String title;
    public String playnum;
    public String summary;
    public String duration;//视频时长
    public String suggestReadTime;//请忽略此字段
    /**
     * Both are boxed and may be null, while isBuy and price default to 0.
     */
    public Integer isTry;//可试学时长
    public Integer needshare;//单集是否分享，1:分享
    public int isBuy;
    public String intime;
    public double price;
    public String praisenum;



}
