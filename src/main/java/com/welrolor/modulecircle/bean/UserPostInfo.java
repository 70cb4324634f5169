/*
 * Payload of CircleApi.getUserPostInfo: profile fields, activity counts and the follow flag.
 */
package com.welrolor.modulecircle.bean;

/**
 * 圈子用户主页信息
 */
public class UserPostInfo {
    public String userName;
    public String photoUrl;
    public int sex;
    public int starNum;
    public int followNum;
    public int fansNum;
    public int postNum;
    public boolean follow;
}
