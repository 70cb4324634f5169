/*
 * Serializable audio track record with playback, author, image, cache and praise data, plus the
 * ids of neighbouring tracks. Most fields have plain getters and setters, but ispraise is exposed
 * as a boxed Integer. Equality depends only on audioid, and the natural ordering sorts tracks by
 * numeric audioid from highest to lowest.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AudioDetailInfo implements Serializable, Comparable<AudioDetailInfo> {

    public String audioid;
    public String audioname;
    public String authorid;
    public String authorname;
    public String playurl;
    public String audioimg;
    public String bigimg;
    public String authorimg;
    public long cachesize;

    public int duration;
    public int playcount;

    public String md5;

    public String intime;


    public int ispraise;
    public int isplay;
    public String uid;

    /**
     * The share count is kept as a string, unlike the int counters.
     */
    public String sharenum;

    public String twid;
    public String twtitle;

    public String twsummary;
    public int praisecount;
    /**
     * Boxed, so it can be null when not set.
     */
    public Long currentTime;
    /**
     * Links to the previous and next tracks by id, with getters and setters below.
     */
    public String preAudioId;
    public String nextAudioId;

    /**
     * Boxed Integer, so it can be null, unlike the int flags above.
     */
    public Integer isTry;

    @Override
    public boolean equals(Object o) {
        if(o instanceof AudioDetailInfo){
            return audioid.equals(((AudioDetailInfo) o).audioid);
        }
        return false;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getAudioimg() {
        return audioimg;
    }

    public void setAudioimg(String audioimg) {
        this.audioimg = audioimg;
    }

    public String getAuthorimg() {
        return authorimg;
    }

    public void setAuthorimg(String authorimg) {
        this.authorimg = authorimg;
    }

    public String getAudioname() {
        return audioname;
    }

    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getBigimg() {
        return bigimg;
    }

    public void setBigimg(String bigimg) {
        this.bigimg = bigimg;
    }

    public long getCachesize() {
        return cachesize;
    }

    public void setCachesize(long cachesize) {
        this.cachesize = cachesize;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getIspraise() {
        return new Integer(ispraise);
    }

    /**
     * A null argument is stored as 0; for example, setIspraise(null) followed by getIspraise()
     * returns 0.
     */
    public void setIspraise(Integer ispraise) {
        this.ispraise = (ispraise == null ? 0 : ispraise);
    }

    public int getIsplay() {
        return isplay;
    }

    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public String getPreAudioId() {
        return preAudioId;
    }

    public void setPreAudioId(String preAudioId) {
        this.preAudioId = preAudioId;
    }

    public String getNextAudioId() {
        return nextAudioId;
    }

    public void setNextAudioId(String nextAudioId) {
        this.nextAudioId = nextAudioId;
    }

    @Override
    public int compareTo(AudioDetailInfo another) {
        return Integer.parseInt(another.audioid) - Integer.parseInt(audioid);
    }

}
