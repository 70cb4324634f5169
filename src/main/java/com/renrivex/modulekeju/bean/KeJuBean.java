/*
 * Response shape of the home summary: the shared base response plus a DataBean of profile, health,
 * star counts, share link and an untyped game JsonObject the reader parses.
 */
package com.renrivex.modulekeju.bean;

import com.example.modulecommon.entity.BaseNewBean;
import com.google.gson.JsonObject;

public class KeJuBean extends BaseNewBean {

    public DataBean data;

    public static class DataBean {

        public String photo;
        public int star;
        public String levelName;
        public int health;
        public long recoveryTime;
        public int promotionStar;
        public String shareUrl;
        public int currentStar;
        public String nickName;
        public boolean readDot;
        public JsonObject game;
    }
}
