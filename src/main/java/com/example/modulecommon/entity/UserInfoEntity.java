/*
 * Plain holder of a user's session fields, with both token and newToken, and expireTime kept as a
 * String.
 */
package com.example.modulecommon.entity;

public class UserInfoEntity {
    public String expireTime;
    public String identity;
    public String newToken;
    public String oldUserId;
    public String photoUrl;
    public String token;
    public String userName;
}
