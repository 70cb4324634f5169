/*
 * Carries a whole topic detail: author data, counters, flags for the current viewer such as
 * praise, attention and collect, and the ordered list of TopicDetaiContent blocks that make up the
 * body. The count and flag setters take Integer and turn null into 0, so values set through them
 * are never null. The String and list setters store whatever they get, and the getters return the
 * fields unchanged.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题详情 表
 *
 */
public class TopicDetaiInfo implements Serializable {
    /**
     * commentnum, photonum, praisenum and sharenum are Integer fields, but their setters store 0
     * for null; a field is null only if neither a setter nor a direct assignment has run.
     */
    public Integer commentnum;
    /**
     * setContents stores the caller's list reference, so later changes to that list show up here.
     */
    public ArrayList<TopicDetaiContent> contents;
    public String cover;
    public String ghzj;
    public String id;
    public String intime;
    /**
     * isadmin, isattention, iscetificate, ispraise and watermark are primitive ints whose Integer
     * setters map null to 0; for example, setWatermark(null) leaves 0, which the field's note
     * reads as showing the watermark.
     */
    public int isadmin;
    public int isattention;
    public int iscetificate;
    /**
     * Kept as a String code, so checks must compare text such as "1", not numbers.
     */
    public String iscollect;//1已收藏   0未收藏
    /**
     * Unlike the other Integer fields, setIsdel stores its argument unchanged, so a null is kept.
     */
    public Integer isdel;
    public int ispraise;
    public String userIsVIP;//0无VIP （1不是）  1普通VIP  2特殊VIP(限-开通)
    public Integer photonum;
    /**
     * Stored by reference in setPraiseUsers, like contents.
     */
    public ArrayList<String> praiseUsers;
    public Integer praisenum;
    public String recommendtime;
    public Integer sharenum;
    public String signature;
    public String subjectid;
    public String summary;
    public String tag;
    public String tagUrl;
    public String title;
    public String userid;
    public String username;
    public String userphoto;
    public int watermark;// 是否显示水印 0显示 1不显示

    public Integer getCommentnum() {
        return commentnum;
    }

    public ArrayList<TopicDetaiContent> getContents() {
        return contents;
    }

    public String getCover() {
        return cover;
    }

    public String getGhzj() {
        return ghzj;
    }

    public String getId() {
        return id;
    }

    public String getIntime() {
        return intime;
    }

    public int getIsadmin() {
        return isadmin;
    }

    public int getIsattention() {
        return isattention;
    }

    /**
     * Returns the int field boxed into an Integer, so the result is never null.
     */
    public Integer getIscetificate() {
        return iscetificate;
    }

    public String getIscollect() {
        return iscollect;
    }

    public Integer getIsdel() {
        return isdel;
    }

    public int getIspraise() {
        return ispraise;
    }

    public Integer getPhotonum() {
        return photonum;
    }

    public ArrayList<String> getPraiseUsers() {
        return praiseUsers;
    }

    public Integer getPraisenum() {
        return praisenum;
    }

    public String getRecommendtime() {
        return recommendtime;
    }

    public Integer getSharenum() {
        return sharenum;
    }

    public String getSignature() {
        return signature;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public String getSummary() {
        return summary;
    }

    public String getTag() {
        return tag;
    }

    public String getTagUrl() {
        return tagUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the raw code string without parsing it into a number.
     */
    public String getUserIsVIP() {
        return userIsVIP;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserphoto() {
        return userphoto;
    }

    public int getWatermark() {
        return watermark;
    }

    public void setCommentnum(Integer commentnum) {
        // null becomes 0 here: setCommentnum(null) followed by getCommentnum() returns 0, not
        // null.
        this.commentnum = commentnum == null ? 0 : commentnum;
    }

    public void setContents(ArrayList<TopicDetaiContent> contents) {
        this.contents = contents;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setGhzj(String ghzj) {
        this.ghzj = ghzj;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setIsadmin(Integer isadmin) {
        this.isadmin = isadmin == null ? 0 : isadmin;
    }

    public void setIsattention(Integer isattention) {
        this.isattention = isattention == null ? 0 : isattention;
    }

    public void setIscetificate(Integer iscetificate) {
        this.iscetificate = iscetificate == null ? 0 : iscetificate;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }

    public void setIsdel(Integer isdel) {
        this.isdel = isdel;
    }

    public void setIspraise(Integer ispraise) {
        this.ispraise = ispraise == null ? 0 : ispraise;
    }

    public void setPhotonum(Integer photonum) {
        this.photonum = photonum == null ? 0 : photonum;
    }

    public void setPraiseUsers(ArrayList<String> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    public void setPraisenum(Integer praisenum) {
        this.praisenum = praisenum == null ? 0 : praisenum;
    }

    public void setRecommendtime(String recommendtime) {
        this.recommendtime = recommendtime;
    }

    public void setSharenum(Integer sharenum) {
        this.sharenum = sharenum == null ? 0 : sharenum;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserIsVIP(String userIsVIP) {
        this.userIsVIP = userIsVIP;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUserphoto(String userphoto) {
        this.userphoto = userphoto;
    }

    public void setWatermark(Integer watermark) {
        this.watermark = watermark == null ? 0 : watermark;
    }
}
