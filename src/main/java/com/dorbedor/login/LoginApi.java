/*
 * Declares the Retrofit endpoints for login: by third-party account, by password, by verification
 * code, by one-key phone token, and password reset. Each method posts its argument as the request
 * body and returns an RxJava Observable of LoginBean, so callers choose threading and chain any
 * follow-up request.
 */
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
    Observable<LoginBean> loginByThird(@retrofit2.http.Body ThirdEntityBean thirdEntityBean);

    //密码登录
    @POST("restapi/user/app/login/pwd")
    Observable<LoginBean> loginByPassword(@retrofit2.http.Body PwdLoginEntityBody pwdLoginEntityBody);

    //验证码登录
    @POST("restapi/user/app/login/mobile")
    Observable<LoginBean> loginByCode(@retrofit2.http.Body YzmLoginEntityBody mYzmLoginEntityBody);

    //重置密码
    @POST("restapi/user/app/reset/pwd")
    Observable<LoginBean> resetPassword(@retrofit2.http.Body ResetPwdEntityBody mResetPwdEntityBody);

    //闪验登录
    @POST("restapi/user/app/login/sy")
    Observable<LoginBean> loginByPhone(@retrofit2.http.Body SyPhoneBean mSyPhoneBean);


}
