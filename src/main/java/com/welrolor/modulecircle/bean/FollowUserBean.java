/*
 * One user entry in the list that CircleApi.getFollowUsers returns.
 */
package com.welrolor.modulecircle.bean;

/**
 * 关注/粉丝列表的用户
 */
public class FollowUserBean {
    public String userId;
    public String userName;
    public String photoUrl;
}
