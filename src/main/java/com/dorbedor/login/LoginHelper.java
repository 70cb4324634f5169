/*
 * Runs a single login attempt inside an invisible, zero-size activity, then reports outcomes
 * through LoginNavigator's callback and finishes itself. onCreate reads the injected loginType and
 * starts one of five flows: Huawei sign-in, WeChat, QQ or Weibo through UMShareAPI, or the one-key
 * phone login SDK. The WeChat, QQ and Weibo flows clear any stored authorization, fetch the
 * platform profile, and pass avatar, nickname, identifier and a numeric type to loginThird.
 * loginThird posts to the server, stores the user entity and fetches full user info. The one-key
 * flow initializes the SDK, requests phone-state permission, prefetches the number and opens the
 * SDK auth page; a token from that page is exchanged in handleSyPhoneLogin.
 */
package com.dorbedor.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.R;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.LoginBean;
import com.example.modulecommon.entity.SyPhoneBeanNew;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.UserInfoManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.dorbedor.login.bean.ThirdEntityBean;
import com.dorbedor.login.config.OneKeyLoginViewBuilder;
import com.renrivex.modulebase.base.BaseApplication;
import com.renrivex.modulebase.api.RxSchedulers;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Route(path = "/moduleLogin/LoginHelper")
public class LoginHelper extends Activity {

    /**
     * Social SDK handle used for the install checks, deauthorization and profile fetches.
     * onDestroy sets it to null, so those flows need a live activity.
     */
    private UMShareAPI shareApi;
    /**
     * Created lazily by showLoading and reused after that. dismissLoadingAndFinish only dismisses
     * it when it exists and is showing.
     */
    Dialog loadingDialog;
    /**
     * Filled from the "login_type" extra when onCreate calls ARouter.inject. A null value, or any
     * value other than hw, wx, qq, wb or sy, starts no flow.
     */
    @Autowired
    String loginType;
    /**
     * Holds the token parsed from a one-key result code 1000 until handleSyPhoneLogin sends it.
     */
    private SyPhoneBeanNew syPhoneBean;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Passes activity results on to the SDK so the QQ, WeChat and Weibo auth listeners
        // registered from this activity receive them.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added, so the title and
        // full-screen settings come before super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Must run before the loginType checks below, because this is where the field gets its
        // value.
        ARouter.getInstance().inject(this);
        // Together with the 0x0 centered size set below, this keeps the host window invisible and
        // non-modal, so the SDK screens and the loading dialog are what the user sees.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        Window window = this.getWindow();
        window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = 0;
        attributes.width = 0;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        this.shareApi = UMShareAPI.get(this);

        // Attaches this activity to LoginNavigator before any flow starts. All loginSuccess,
        // loginError and loginCancel reports go through
        // LoginNavigator.getInstance().getCallback().
        LoginNavigator.getInstance().attach(this);
        // The string literal comes first in each comparison, so a null loginType matches nothing
        // instead of throwing. For example, "qq" leads to loginWithQq.
        if ("hw".equals(loginType)) {
            loginWithHuawei();
        } else if ("wx".equals(loginType)) {
            loginWithWeixin();
        } else if ("qq".equals(loginType)) {
            loginWithQq();
        } else if ("wb".equals(loginType)) {
            loginWithWeibo();
        } else if ("sy".equals(loginType)) {
            startOneKeyLogin();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only drops the references; the dialog is not dismissed here.
        shareApi = null;
        loadingDialog = null;
    }


    /**
     * 闪验
     */
    public void startOneKeyLogin() {
        // The init listener only logs its code, and prefetchPhoneNumber is called right after init
        // is started. Prefetching therefore does not wait for, or depend on, a successful
        // initialization.
        showLoading();
        //SDK初始化
        OneKeyLoginManager.getInstance().init(BaseApplication.getInstance(), "YOUR_SHANYAN_APP_ID", new InitListener() {

            @Override
            public void getInitStatus(int code, String result) {
                Log.e("VVV",  "初始化code=" + code + "result==" + result);
            }
        });

        //预取号
        prefetchPhoneNumber();
    }

    /**
     * Receives the user's action on the one-key auth page, forwarded from initOneClickLogin. Code
     * 1000 carries a JSON result whose "token" goes to handleSyPhoneLogin. Code 1011 closes the
     * auth page and reports loginCancel(1). Code 1013 does nothing. Every other code opens
     * NewLoginActivity for manual phone entry and finishes.
     */
    private void handleAuthResult(int code, String result) {
        // 1000 已经获取token
        if (code == 1000) {
            try {
                // A malformed result string throws here and lands in the catch below.
                JSONObject jsonObject = new JSONObject(result);
                syPhoneBean = new SyPhoneBeanNew();
                syPhoneBean.token = jsonObject.optString("token");
                handleSyPhoneLogin(syPhoneBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == 1011) {
            //点击登录取消
            OneKeyLoginManager.getInstance().finishAuthActivity();
            // 1 is the type code this file reports for one-key login, the same one
            // handleSyPhoneLogin reports.
            LoginNavigator.getInstance().getCallback().loginCancel(1);
            finish();
        } else if (code == 1013) {
            // 1013 不处理
        } else {
            //进入到输入手机号页面
            ARouter.getInstance().build("/moduleLogin/NewLoginActivity").navigation();
            finish();
        }
    }

    /**
     * Two chained requests. loginBySyPhone exchanges the token for a LoginBean, then flatMap
     * handles code 0: it saves loginBean.data through UserInfoManager and switches to getUserInfo.
     * A nonzero code toasts the server message, closes the auth page, reports loginError(1) and
     * returns an empty Observable, so the success consumer never runs for it.
     */
    private void handleSyPhoneLogin(SyPhoneBeanNew syPhoneBean) {
        ApiClient.createEntityService(ApiService2.class).loginBySyPhone(syPhoneBean)
                .compose(RxSchedulers.<LoginBean>ioToMain())
                .flatMap(new Function<LoginBean,ObservableSource<UserInfoBean>>() {
                    @Override
                    public ObservableSource<UserInfoBean> apply(LoginBean loginBean) throws Exception {
                        if (loginBean.code==0)
                        {
                            UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                            // Both id arguments take loginBean.data.oldUserId; the same body is
                            // built in loginThird.
                            GetUserInfoBody getUserInfoBody=new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);
                            return ApiClient.createEntityService(ApiService2.class).getUserInfo(ApiClient.buildUserAgent(),getUserInfoBody)
                                    .compose(RxSchedulers.<UserInfoBean>ioToMain());
                        }
                        else
                        {
                            ToastUtils.showLong(loginBean.message);
                            OneKeyLoginManager.getInstance().finishAuthActivity();
                            LoginNavigator.getInstance().getCallback().loginError(1);
                            return Observable.empty();
                        }

                    }
                }).subscribe(new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) throws Exception {

                // A recode of 0 reports loginSuccess(1, iwUserInfo), and any other recode reports
                // loginError(1). Both branches then close the auth page, remove the SDK listeners
                // and finish.
                if (userInfoBean.recode==0)
                {
                   LoginNavigator.getInstance().getCallback().loginSuccess(1,userInfoBean.iwUserInfo);
                }
                else
                {
                    LoginNavigator.getInstance().getCallback().loginError(1);
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.toString();
                // A failure in either request or in the mapping closes the auth page, clears the
                // listeners and reports loginError(1).
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();
                LoginNavigator.getInstance().getCallback().loginError(1);
            }
        });
    }

    /**
     * Server login shared by the social flows. type is the platform code chosen by the caller: 5
     * WeChat, 6 QQ, 7 Weibo, 8 Huawei. It is sent as both type and bindingType, and every callback
     * here reports it back.
     */
    @SuppressLint("CheckResult")
    private void loginThird(final String avatar, final String nickName, final String identifier, final int type) {
        // An empty identifier or nickname fails before any request is sent. For example, a QQ
        // profile with no openid reports loginError(6) and finishes.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(nickName)) {
            ToastUtils.showLong("登录失败");
            LoginNavigator.getInstance().getCallback().loginError(type);
            dismissLoadingAndFinish();
            return;
        }
        ThirdEntityBean thirdEntityBean = new ThirdEntityBean();
        thirdEntityBean.avatar = avatar;
        thirdEntityBean.nickName = nickName;
        thirdEntityBean.identifier = identifier;
        thirdEntityBean.type = type;
        thirdEntityBean.bindingType = type;
        // Same two-step chain as handleSyPhoneLogin, but this one uses LoginApi and its own
        // LoginBean type, which is why the generics are fully qualified.
        ApiClient.createEntityService(LoginApi.class).loginByThird(thirdEntityBean)
                .compose(RxSchedulers.<com.dorbedor.login.bean.LoginBean>ioToMain())
                .flatMap(new Function<com.dorbedor.login.bean.LoginBean, ObservableSource<UserInfoBean>>() {

                    @Override
                    public ObservableSource<UserInfoBean> apply(com.dorbedor.login.bean.LoginBean loginBean) throws Exception {
                        if (loginBean.code == 0) {
                            UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                            GetUserInfoBody getUserInfoBody=new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);
                            return ApiClient.createEntityService(ApiService2.class).getUserInfo(ApiClient.buildUserAgent(),getUserInfoBody)
                                    .compose(RxSchedulers.<UserInfoBean>ioToMain());
                        } else if (loginBean.code == 4000) {
                            // Code 4000 hands avatar, nickname, identifier and origin=type to
                            // BindPhoneActivity and finishes without reporting any callback.
                            ARouter.getInstance().build("/moduleLogin/BindPhoneActivity").withString("avatar", avatar)
                                    .withString("nickName", nickName)
                                    .withString("identifier", identifier)
                                    .withInt("origin", type).navigation();
                            finish();
                        }
                        else
                        {
                            ToastUtils.showLong(loginBean.message==null?"登录失败":loginBean.message);
                            LoginNavigator.getInstance().getCallback().loginError(type);
                            finish();
                        }
                        // Reached by code 4000 and by the failure branch; the empty Observable
                        // completes without emitting anything.
                        return Observable.empty();
                    }
                })
        .subscribe(new Consumer<UserInfoBean>() {
            @Override
            public void accept(UserInfoBean userInfoBean) throws Exception {
                  // Only a recode of 0 reports success and closes the one-key auth page. That page
                  // can still be open when one of its social buttons started this flow.
                  if (userInfoBean.recode==0)
                  {
                   LoginNavigator.getInstance().getCallback().loginSuccess(type,userInfoBean.iwUserInfo);
                   OneKeyLoginManager.getInstance().finishAuthActivity();
                  }
                  else
                  {
                      LoginNavigator.getInstance().getCallback().loginError(type);
                  }
                  finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.toString();
                // A request or mapping error reports loginError with the caller's type and
                // finishes.
                LoginNavigator.getInstance().getCallback().loginError(type);
                finish();
            }
        });
    }


    /**
     * Configures and opens the one-key auth page. Its wx, qq, wb and hw buttons start a new
     * LoginHelper with that login_type and leave the auth page open. The shouji button opens
     * NewLoginActivity, closes the page and finishes.
     */
    private void initOneClickLogin() {
        ViewClickListener clickListener = new ViewClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.weixin) {
                    // Navigates to this same route, so a separate LoginHelper instance runs the
                    // chosen social flow.
                    ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type","wx").navigation();
                }
                else if (id == R.id.qq)
                {
                    ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type","qq").navigation();
                }
                else if (id == R.id.weibo) {
                    ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type","wb").navigation();
                } else if (id == R.id.huawei) {
                    ARouter.getInstance().build("/moduleLogin/LoginHelper").withString("login_type","hw").navigation();
                }
                else if (id==R.id.shouji)
                {
                    ARouter.getInstance().build("/moduleLogin/NewLoginActivity").navigation();
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    finish();
                }
            }
        };
        OneKeyLoginManager.getInstance().setAuthThemeConfig(OneKeyLoginViewBuilder.build(BaseApplication.getInstance(), clickListener));
        // Two listeners. The first gets the page-open status, and the second fires later with the
        // user's action on the page, which goes to handleAuthResult. By then the first listener
        // has already called dismissLoadingAndFinish.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // Any open status other than 1000 falls back to NewLoginActivity. For either
                // status, the dialog is closed and finish is called.
                if (code!=1000)
                {
                    ARouter.getInstance().build("/moduleLogin/NewLoginActivity").navigation();
                }
                Log.e("VVV",   "getAuthCode=" + code + "result=" + result);
                dismissLoadingAndFinish();
            }
        }, new com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                handleAuthResult(code, result);
            }
        });
    }

    /**
     * 通过华为登录
     */
    public void loginWithHuawei() {
        // The dialog is shown before signIn, and every path in the handler either calls
        // dismissLoadingAndFinish or reaches loginThird, which ends by finishing.
        showLoading();

        HMSAgent.Hwid.signIn(true, new SignInHandler() {
            @Override
            public void onResult(int rtnCode, SignInHuaweiId signInHuaweiId) {
                // A nonzero rtnCode or a null account closes the dialog and toasts the code, for
                // example "登录出错: " followed by the code.
                if (rtnCode != 0 || signInHuaweiId == null) {
                    dismissLoadingAndFinish();
                    ToastUtils.showLong("登录出错: " + rtnCode);
                    return;
                }
                String youName = signInHuaweiId.getDisplayName();/*用户昵称*/
                String youOpenId = signInHuaweiId.getOpenId();/*openid*/
                signInHuaweiId.getAccessToken();/*token*/
                String imgUrl = signInHuaweiId.getPhotoUrl();/*头像url*/
                // Display name becomes the nickname, openId the identifier, and photo URL the
                // avatar; 8 marks Huawei.
                loginThird(imgUrl, youName, youOpenId, 8);
            }
        });
    }

    /**
     * Requests READ_PHONE_STATE at runtime, and the permission result decides the path. When
     * granted, getPhoneInfo runs and initOneClickLogin opens the page whatever code the prefetch
     * returns.
     */
    public void prefetchPhoneNumber() {
        //动态权限申请
        AndPermission.with(BaseApplication.getInstance())
                .runtime()
                .permission(Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    @TargetApi(23)
                    public void onAction(List<String> permissions) {
                        // The prefetch code is only logged; the auth page is opened on both
                        // success and failure.
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {

                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                Log.e("VVV", "预取号" + "code=" + code + "result=" + result);
                                initOneClickLogin();
                            }
                        });
                    }

                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                // When the permission is denied, the dialog is closed and finish is called first,
                // and then the auth page is opened anyway.
                dismissLoadingAndFinish();
                initOneClickLogin();
            }
        }).start();

    }

    /**
     * Builds the dialog with the fixed wait text on first use and shows it on every call.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, "请稍后…");
        }
        loadingDialog.show();
    }

    /**
     * Calls finish even when no dialog was ever created or it is already hidden.
     */
    public void dismissLoadingAndFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        finish();
    }

    /**
     * 得到自定义的progressDialog
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // Inflates loading_dialog, sets its text view, and wraps the view in a styled Dialog whose
        // decor background is transparent and whose content fills the window with MATCH_PARENT
        // params.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;
    }


    /**
     * QQ profile step, reached after any deauthorization outcome in loginWithQq. It accepts only
     * action 2 with a non-null data map, and a missing screen_name, an error or a cancel closes
     * the dialog with a failure toast.
     */
    public void getQqUserInfo() {
        shareApi.getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.i("sakjflajd", action + "===" + data.get("screen_name"));
                // For example, action 2 with screen_name "Tom", openid "abc" and an avatar URL
                // calls loginThird(url, "Tom", "abc", 6).
                if (action == 2 && data != null) {
                    String openid = data.get("openid");
                    String name = data.get("screen_name");
                    String headImg = data.get("profile_image_url");
                    // Only the name is checked here; an empty or null openid is rejected by
                    // loginThird's check.
                    if (name != null) {
                        loginThird(headImg, name, openid, 6);
                    } else {
                        dismissLoadingAndFinish();
                        ToastUtils.showLong("登录失败");
                    }
                } else {
                    dismissLoadingAndFinish();
                    ToastUtils.showLong("登录失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.i("sakjflajd", action + "===" + t.toString());
                dismissLoadingAndFinish();
                ToastUtils.showLong("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.i("sakjflajd", action + "==");
                dismissLoadingAndFinish();
                ToastUtils.showLong("登录失败");
            }
        });
    }

    /**
     * If QQ is not installed, this only shows a toast and returns. Otherwise the dialog is shown
     * and the stored QQ authorization is deleted.
     */
    public void loginWithQq() {
        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            ToastUtils.showLong("您的手机还未安装QQ");
            return;
        }
        showLoading();
        // Success, error and cancel of the deletion all continue to getQqUserInfo, so the profile
        // fetch runs whether or not an earlier authorization existed.
        shareApi.deleteOauth(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                getQqUserInfo();

            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                getQqUserInfo();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                getQqUserInfo();
            }
        });
    }


    /**
     * Weibo profile step with type 7. The identifier comes from "id", the avatar from
     * "avatar_large", and the nickname from "screen_name" or else "labelName". If getPlatformInfo
     * itself throws, the catch closes the dialog and finishes.
     */
    public void getWeiboUserInfo() {
        try {
            shareApi.getPlatformInfo(this, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    if (action == 2 && data != null) {
                        // A null platform or an empty id ends the flow through
                        // dismissLoadingAndFinish without a toast.
                        if (platform == null || TextUtils.isEmpty(data.get("id"))) {
                            dismissLoadingAndFinish();
                            return;
                        }
                        String openid = data.get("id");
                        String name = null;
                        String headImg = data.get("avatar_large");

                        // For example, a missing screen_name with a labelName of "Li" gives the
                        // name "Li". If both are missing, the flow ends with the "获取失败" toast.
                        if (data.get("screen_name") != null) {
                            name = data.get("screen_name");
                        } else if (data.get("labelName") != null) {
                            name = data.get("labelName");
                        }
                        if (openid != null && name != null) {
                            loginThird(headImg, name, openid, 7);
                        } else {
                            dismissLoadingAndFinish();
                            ToastUtils.showLong("获取失败");
                        }
                    } else {
                        dismissLoadingAndFinish();
                    }
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    dismissLoadingAndFinish();
                    Toast.makeText(LoginHelper.this, "登录失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    dismissLoadingAndFinish();
                    Toast.makeText(LoginHelper.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            dismissLoadingAndFinish();
        }
    }

    /**
     * Same sequence as loginWithQq for Weibo: install check, dialog, then deleteOauth, whose three
     * outcomes all lead to getWeiboUserInfo.
     */
    public void loginWithWeibo() {
        if (!shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
            ToastUtils.showLong("您的手机还未安装微博");
            return;
        }
        showLoading();
        shareApi.deleteOauth(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                getWeiboUserInfo();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                getWeiboUserInfo();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                getWeiboUserInfo();
            }
        });
    }

    /**
     * WeChat profile step with type 5. The identifier sent to loginThird is "unionid", not an
     * openid, and the nickname and avatar come from "screen_name" and "profile_image_url".
     */
    public void getWeixinUserInfo() {
        shareApi.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (action == 2 && data != null) {
                    String name = data.get("screen_name");
                    String openid = data.get("unionid");
                    String head_img = data.get("profile_image_url");
                    // A missing name or unionid closes the dialog with a failure toast instead of
                    // calling loginThird.
                    if (name != null && name != "" && openid != null) {
                        loginThird(head_img, name, openid, 5);
                    } else {
                        dismissLoadingAndFinish();
                        ToastUtils.showLong("登录失败");
                    }

                } else {
                    dismissLoadingAndFinish();
                    ToastUtils.showLong("登录失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                dismissLoadingAndFinish();
                ToastUtils.showLong("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                dismissLoadingAndFinish();
                ToastUtils.showLong("登录失败");
            }
        });
    }

    /**
     * Same sequence as loginWithQq for WeChat: install check, dialog, then deleteOauth, whose
     * every outcome continues to getWeixinUserInfo.
     */
    public void loginWithWeixin() {
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastUtils.showLong("您的手机还未安装微信");
            return;
        }
        showLoading();
        shareApi.deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                getWeixinUserInfo();
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                getWeixinUserInfo();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                getWeixinUserInfo();
            }
        });
    }


}
