/*
 * Danmu list response: BaseNewBean status plus a list of DanmuBean entries, each with user, video,
 * content, pin type and time.
 */
package com.example.modulecommon.entity;

import java.util.List;

public class DanmuListBean extends BaseNewBean{

    public List<DanmuBean> data;

    public static class DanmuBean{
        public int id;
        public String userid;
        public String videoid;
        public String userphoto;
        public String username;
        public String content;
        public String type;//1置顶，0不置顶
        public String intime;
    }
}
