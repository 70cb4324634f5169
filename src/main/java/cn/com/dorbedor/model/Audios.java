/*
 * Serializable audio item holding counts, ids, image and play URLs, and like and play flags.
 * getIntime formats the stored time on every read; setIntime and toString work with the raw
 * string.
 */
package cn.com.dorbedor.model;


import java.io.Serializable;
import com.example.modulecommon.utils.DateUtil;

/**
 * 音频对象
 */
public class Audios  implements Serializable{


    private int praisecount;
    private int playcount;
    private String audioname;
    private String audioid;
    private String uid;
    private String authorimg;
    private String audioimg;
    private String playurl;
    private int ispraise; //点赞状态
    private int isplay; //播放状态
    private String intime;

    public int getIsplay() {
        return isplay;
    }

    public void setIsplay(int isplay) {
        this.isplay = isplay;
    }

    public int getIspraise() {
        return ispraise;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getPlaycount() {
        return playcount;
    }

    public void setPlaycount(int playcount) {
        this.playcount = playcount;
    }

    public String getAudioname() {
        return audioname;
    }
    public void setAudioname(String audioname) {
        this.audioname = audioname;
    }
    public String getAudioid() {
        return audioid;
    }
    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getAuthorimg() {
        return authorimg;
    }
    public void setAuthorimg(String authorimg) {
        this.authorimg = authorimg;
    }
    public String getAudioimg() {
        return audioimg;
    }
    public void setAudioimg(String audioimg) {
        this.audioimg = audioimg;
    }
    public String getPlayurl() {
        return playurl;
    }
    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }


    public void setIntime(String intime) {
        this.intime = intime;
    }

    /**
     * A null time gives an empty string; otherwise the raw value passes through
     * DateUtil.formatTime each time it is read.
     */
    public String getIntime() {
        return intime == null ? "" : DateUtil.formatTime(intime);
    }

    /**
     * Prints intime raw rather than formatted and leaves out isplay.
     */
    @Override
    public String toString() {
        return "Audios [praisecount=" + praisecount + ", playcount=" + playcount + ", audioname=" + audioname + ", audioid=" + audioid + ", uid=" + uid + ", authorimg=" + authorimg + ", audioimg=" + audioimg + ", playurl=" + playurl + ", ispraise=" + ispraise+", intime="+intime+"]";
    }
}
