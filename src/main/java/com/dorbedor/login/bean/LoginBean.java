/*
 * Login response body: base response fields plus the returned user entity.
 */
package com.dorbedor.login.bean;

import com.example.modulecommon.entity.BaseNewBean;
import com.example.modulecommon.entity.UserInfoEntity;

public class LoginBean extends BaseNewBean{
    public UserInfoEntity data;
}
