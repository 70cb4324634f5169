package com.dorbedor.login;

import com.example.modulecommon.entity.SyPhoneBean;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.PwdLoginEntityBody;
import com.dorbedor.login.bean.ResetPwdEntityBody;
import com.dorbedor.login.bean.ThirdEntityBean;
import com.dorbedor.login.bean.YzmLoginEntityBody;

import g.a.b0;

import p.s.o_2;

public interface LoginApi {

    //第三方登录
    @o_2("restapi/user/app/login/")
    b0<LoginBean> loginByThird(@p.s.a_2 ThirdEntityBean thirdEntityBean);

    //密码登录
    @o_2("restapi/user/app/login/pwd")
    b0<LoginBean> loginByPassword(@p.s.a_2 PwdLoginEntityBody pwdLoginEntityBody);

    //验证码登录
    @o_2("restapi/user/app/login/mobile")
    b0<LoginBean> loginByCode(@p.s.a_2 YzmLoginEntityBody mYzmLoginEntityBody);

    //重置密码
    @o_2("restapi/user/app/reset/pwd")
    b0<LoginBean> resetPassword(@p.s.a_2 ResetPwdEntityBody mResetPwdEntityBody);

    //闪验登录
    @o_2("restapi/user/app/login/sy")
    b0<LoginBean> loginByPhone(@p.s.a_2 SyPhoneBean mSyPhoneBean);


}
