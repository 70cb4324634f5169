/*
 * Response model extending BaseBean that carries the user as an OldUserInfo in iwUserInfo.
 */
package com.example.modulecommon.entity;

public class UserInfoBean extends BaseBean {
    public OldUserInfo iwUserInfo;
}
