/*
 * Serializable album list entry: string identity, images, summary and time, plus integer counters
 * for plays, subscriptions, praise and article, audio and video items.
 */
package cn.com.dorbedor.model;

import java.io.Serializable;

public class AlbumPageListInfo implements Serializable {
    public String albumid;
    public String albumname;
    public String photourl;
    public String bigurl;
    public int refcount;
    public String summary;
    public String intime;
    public int playcount;
    public int needshare;
    public int subscribenum;
    public int praisecount;
    public int articleCount;
    public int audioCount;
    public int videoCount;
}
