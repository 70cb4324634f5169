package com.example.modulecommon.entity;

import java.io.Serializable;

public class ShowAdBean {


    /**
     * homeAd : {"duration":3.0,"url":"xxxxxx","imageUrl":"xxxxxx"}
     * splashAd : {"duration":3.0,"url":"xxxxxx","imageUrl":"xxxxxx"}
     * shareInfo : {"url":"xxxxxx","imageUrl":"xxxxxx","title":"xxxxxx","content":"xxxxxx"}
     * newUserTask : true
     * newUserAd : {"imageUrl":"xxxxxx","url":"xxxxxx","newUserTaskClass":0,"duration":3}
     * landingPageIndex : 0
     * contactUs : true
     * signInUrl : xxxxxx 没长假TabbarItem跳转签到网页
     * identifyCalendar : {"id":"xxxxxx","imageurl":"xxxxxx","calendate":"12-08"}
     * duration : 0
     * updPreTitle : 更新预告
     * updDetail : 1.新增xxxxxxxxxxxxxxxxxx
     * 2.优化xxxxxxxxxxxxxxxxxx
     */

    public HomeAd homeAd;
    public SplashAd splashAd;
    /**
     * Inside this class the inner ShareInfo shadows the top-level ShareInfo of the package; the
     * qualifier makes the choice explicit.
     */
    public ShowAdBean.ShareInfo shareInfo;
    public boolean newUserTask;
    public NewUserAd newUserAd;
    /**
     * An unset value reads as 0, the same as an explicit first index.
     */
    public int landingPageIndex;
    public boolean contactUs;
    public String signInUrl;
    public CalendarDot identifyCalendar;
    /**
     * This is a boxed Integer, unlike the int durations of the nested ads, so it can be null and
     * must be checked before unboxing.
     */
    public Integer duration;
    public String updPreTitle;
    public String updDetail;

    /**
     * This is a non-static inner class, as are those below. Every instance holds a reference to an
     * enclosing ShowAdBean and cannot be created without one.
     */
    public class HomeAd implements Serializable {
        /**
         * duration : 3.0
         * url : xxxxxx
         * imageUrl : xxxxxx
         */

        public int duration;
        public String url;
        public String imageUrl;
    }

    public class SplashAd implements Serializable {
        /**
         * duration : 3.0
         * url : xxxxxx
         * imageUrl : xxxxxx
         */

        public int duration;
        public String url;
        public String imageUrl;
    }

    public class ShareInfo implements Serializable {
        /**
         * url : xxxxxx
         * imageUrl : xxxxxx
         * title : xxxxxx
         * content : xxxxxx
         */

        public String url;
        public String imageUrl;
        public String title;
        public String content;
        public String shareMaxFreeCount; //分享专栏、专题最多免费领取次数
    }

    public class NewUserAd  implements Serializable {
        /**
         * imageUrl : xxxxxx
         * url : xxxxxx
         * newUserTaskClass : 0
         * duration : 3
         */

        public String imageUrl;
        public String url;
        /**
         * An unset value reads as 0, matching the header example value.
         */
        public int newUserTaskClass;
        public int duration;
    }

    public class CalendarDot  implements Serializable {
        /**
         * id : xxxxxx
         * imageurl : xxxxxx
         * calendate : 12-08
         */

        public String id;
        public String imageurl;
        public String calendate;
        /**
         * This is the only field that is not in the header example.
         */
        public String shareimageurl;   //分享图片
    }
}
