/*
 * Invite summary with invite code, link, count, earned and estimated points, and the friend list;
 * FriendBean rows are what FriendAdapter shows.
 */
package com.dorbedor.modulemy.bean;

import java.util.List;

public class FriendEntity {

    public int estimateIntegral;
    public String inviteCode;
    public int inviteCount;
    public String inviteUrl;
    public int totalIntegral;
    public List<FriendBean> friendList;

    public static class FriendBean {

        public String avatar;
        public String nickName;
        public String integral;
    }
}
