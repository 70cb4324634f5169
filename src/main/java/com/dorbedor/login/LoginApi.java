package com.dorbedor.login;

import com.example.modulecommon.entity.SyPhoneBean;
import com.dorbedor.login.bean.LoginBean;
import com.dorbedor.login.bean.PwdLoginEntityBody;
import com.dorbedor.login.bean.ResetPwdEntityBody;
import com.dorbedor.login.bean.ThirdEntityBean;
import com.dorbedor.login.bean.YzmLoginEntityBody;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface LoginApi {

    //第三方登录
    @POST("restapi/user/app/login/")
    Observable<LoginBean> loginByThird(@p.s.a_2 ThirdEntityBean thirdEntityBean);

    //密码登录
    @POST("restapi/user/app/login/pwd")
    Observable<LoginBean> loginByPassword(@p.s.a_2 PwdLoginEntityBody pwdLoginEntityBody);

    //验证码登录
    @POST("restapi/user/app/login/mobile")
    Observable<LoginBean> loginByCode(@p.s.a_2 YzmLoginEntityBody mYzmLoginEntityBody);

    //重置密码
    @POST("restapi/user/app/reset/pwd")
    Observable<LoginBean> resetPassword(@p.s.a_2 ResetPwdEntityBody mResetPwdEntityBody);

    //闪验登录
    @POST("restapi/user/app/login/sy")
    Observable<LoginBean> loginByPhone(@p.s.a_2 SyPhoneBean mSyPhoneBean);


}
