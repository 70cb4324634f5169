/*
 * Plain user record used as the element type of FollowsRecommendRes.datas. Every field is a
 * String, including counters such as followerqty and time fields such as intime. Any value used as
 * a number or a date therefore has to be parsed before arithmetic, sorting or comparison. The
 * record has no constructor and does not implement Serializable, so instances are filled field by
 * field.
 */
package cn.com.dorbedor.model;

public class FollowsRecommendInfo {
    public String userid;
    public String lastloginid;
    public String username;
    public String photourl;
    public String osskey;
    public String email;
    public String gender;
    public String iscetificate;
    public String signature;
    public String isvip;
    public String vipexpiretime;
    public String followerqty;
    public String iwattentionnum;
    public String iwsharenum;
    public String iwcommnum;
    public String iwpraisenum;
    public String iwnum;
    public String vattentionnum;
    public String vplaynum;
    public String vsharenum;
    public String vcommnum;
    public String vpraisenum;
    public String origin;
    public String birthday;
    public String identity;
    public String areainfo;
    public String intime;
    public String lastlogintime;
    public String c_tag;
    public String c_admin;
    public String rank;
    public String integral;
    public String userlevel;
}
