package cn.com.dorbedor.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 话题表
 *
 */
public class TopicInfo implements Serializable {
    public String hottime;
    public String id;
    /**
     * Both flags are Strings, so compare them as text.
     */
    public String isdel;// 是否已被删除 0表示未被删除 ，1表示已被删除
    public String livestatus;//判断直播间是开启、预告还是关闭   O:表示开启  1：表示开启  2：表示未开启   关闭直接用目前的话题详情
    public ArrayList<String> liveuserphotos;//获取头像的集合
    public String photo;
    public String profile;
    public String title;
    public String topicnum;
    public String intime;
    /**
     * An int, so it reads 0 when never set.
     */
    public int index;

}
