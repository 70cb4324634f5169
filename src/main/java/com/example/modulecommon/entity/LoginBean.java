package com.example.modulecommon.entity;

/**
 * @ClassName LoginBean
 * @Description 登录后，返回用户信息bean
 */
public class LoginBean extends BaseNewBean {
    /**
     * The user info sits under data and is null until set.
     */
    public UserInfoEntity data;
}
