/*
 * Bind response: BaseNewBean status plus a ResultBean holding the user's profile, balance, points
 * and flags. sex, birthday, vipExpireTime, status and updateTime are typed Object and need a cast
 * before use.
 */
package com.example.modulecommon.entity;

public class BindResultBean extends BaseNewBean {


    public ResultBean data;

    public static class ResultBean {

        public int id;
        public String  nickName;
        public String  avatar;
        public Object sex;
        public Object birthday;
        public String  phone;
        public Object vipExpireTime;
        public Object status;
        public int  integration;
        public double  accountBalance;
        public boolean deleted;
        public String  oldUserId;
        public String createTime;
        public Object updateTime;
        public boolean newUser;
    }
}
