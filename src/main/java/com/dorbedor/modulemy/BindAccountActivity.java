/*
 * A routed screen shown when a WeChat account or phone number is already registered. It offers to
 * merge that account into the current one. The avatar, nickname and bind type arrive as intent
 * extras that are injected into fields. Confirming shows a loading overlay with a 30-second
 * countdown and sends a phone or WeChat bind request chosen by bindType. On success it saves the
 * returned login data, fetches full user info, saves that and finishes. Failures instead show an
 * error dialog or toast. The outer bind subscriptions sit in a CompositeDisposable that onDestroy
 * disposes.
 */
package com.dorbedor.modulemy;

import android.app.Dialog;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.dialog.CommonDialogFragment;
import com.example.modulecommon.entity.BindPhoneBody;
import com.example.modulecommon.entity.BindWxBody;
import com.example.modulecommon.entity.GetUserInfoBody;
import com.example.modulecommon.entity.LoginBean;
import com.example.modulecommon.entity.UserInfoBean;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.UserInfoManager;
import com.renrivex.modulebase.api.RxSchedulers;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.moduletools.weight.CircleImageView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

@Route(path = "/moduleMy/BindAccountActivity")
public class BindAccountActivity extends BaseActivity implements View.OnClickListener{

    private ImageView backImage;
    private TextView bindRuleView;
    private TextView fireBindView;

    @Autowired
    String bindType;
    @Autowired
    String wxId;
    @Autowired
    String phoneNum;
    @Autowired
    String avatar;
    @Autowired
    String nickName;

    /**
     * Created afresh by each showLoading and cancelled by closeLoading, so showLoading must run
     * before closeLoading.
     */
    CountDownTimer timer;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView tipView;
    private RelativeLayout loadingLayout;
    private TextView countdownView;
    private Animation loadAnimation;
    private ImageView loadingImage;
    Dialog dialog;
    /**
     * Holds the bind request subscriptions so that onDestroy can stop their callbacks.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initView() {

        // Loaded once here and reused by every showLoading call.
        loadAnimation = AnimationUtils.loadAnimation(this,R.anim.loadding_anim);

        backImage = (ImageView)findViewById(R.id.back_finish);
        backImage.setOnClickListener(this);
        bindRuleView = (TextView)findViewById(R.id.bind_rule_tv);
        bindRuleView.setOnClickListener(this);
        fireBindView = (TextView)findViewById(R.id.fire_bind_tv);
        fireBindView.setOnClickListener(this);

        avatarView = findViewById(R.id.iv_person_user_icon);
        // Reads the injected avatar and nickName, so these fields must be set before initView
        // runs.
        ImageLoaderFactory.Companion.create(this).loadDefault(avatar,avatarView);

        userNameView = findViewById(R.id.tv_person_user_name);
        userNameView.setText(nickName);
        tipView = findViewById(R.id.tip_tv);
        // Any bindType other than "wx", including null, gets the phone-number message.
        tipView.setText("wx".equals(bindType)?"当前微信已被注册":"当前手机号已被注册");

        loadingLayout = findViewById(R.id.zchb_loading);
        countdownView = findViewById(R.id.time_djs);
        loadingImage = findViewById(R.id.load_iv);

    }

    @Override
    protected void initInjector() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_finish) {
                finish();
        } else if (id == R.id.bind_rule_tv) {
                // Builds an android.resource URI of the form package/type/entry, so the rules
                // image can be passed to the dialog as a string.
                String url1 = "android.resource://"+getResources().getResourcePackageName(R.mipmap.zichanhebingguize )+"/"
                        +getResources().getResourceTypeName(R.mipmap.zichanhebingguize )+"/"+getResources().getResourceEntryName(R.mipmap.zichanhebingguize);
                // The dialog size is 244 by 325 dp, converted to pixels for the current screen
                // density.
                CommonDialogFragment.newInstanceByRouter(Uri.parse(url1).toString(),null,-1L, ConvertUtils.dp2px(244.0f),ConvertUtils.dp2px(325.0f)).show(getSupportFragmentManager(),"dialog");
        } else if (id == R.id.fire_bind_tv) {
                // Shown before the request starts; either callback or the timer's end hides it
                // again.
                showLoading();
                if("phone".equals(bindType)){
                    BindPhoneBody bindPhoneBody = new BindPhoneBody(phoneNum,0,"",1);
                    compositeDisposable.add(ApiClient.createEntityService(ApiService2.class)
                            .bindPhone(bindPhoneBody)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new Consumer<LoginBean>() {
                                @Override
                                public void accept(LoginBean loginBean) throws Exception {
                                    // Code 0 means success. The login data is saved first. Then
                                    // user info is requested with oldUserId in both id arguments.
                                    // The screen finishes if that call returns recode 0 or fails,
                                    // and stays open for any other recode.
                                    if(loginBean.code == 0){
                                        ToastUtils.showLong("绑定成功");
                                        UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                        GetUserInfoBody userInfoBody = new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);

                                        ApiClient.createEntityService(ApiService2.class)
                                                .getUserInfo(ApiClient.buildUserAgent(),userInfoBody)
                                                .compose(RxSchedulers.ioToMain())
                                                .subscribe(new Consumer<UserInfoBean>() {
                                                    @Override
                                                    public void accept(UserInfoBean userInfoBean) throws Exception {
                                                        if(userInfoBean.recode == 0){
                                                            UserInfoManager.getInstance().saveUserInfo(userInfoBean.iwUserInfo);
                                                            BindAccountActivity.this.finish();
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        finish();
                                                    }
                                                });
                                    }else if(loginBean.code == 1){
                                        CombineDialogFragment.createWithError(1,"请联系客服处理").show(getSupportFragmentManager(), "dialog");
                                    }else {
                                        CombineDialogFragment.createWithError(2,loginBean.message).show(getSupportFragmentManager(), "dialog");
                                    }
                                    // Runs for every code, right after the user-info request is
                                    // started rather than after it completes.
                                    closeLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.toString();
                                    // Network or parsing failure: a toast is shown and the overlay
                                    // is hidden, and the user may retry.
                                    ToastUtils.showLong("绑定失败");
                                    closeLoading();
                                }
                            }));
                } else if("wx".equals(bindType)){
                    // The WeChat bind sends the injected wxId, nickName and avatar instead of the
                    // phone number.
                    BindWxBody bindWxBody = new BindWxBody(wxId,nickName,avatar,1);
                    compositeDisposable.add(ApiClient.createEntityService(ApiService2.class)
                            .bindWx(bindWxBody)
                            .compose(RxSchedulers.ioToMain())
                            .subscribe(new Consumer<LoginBean>() {
                                @Override
                                public void accept(LoginBean loginBean) throws Exception {
                                    // Same result handling as the phone branch: save the data,
                                    // fetch user info, then finish.
                                    if(loginBean.code == 0){
                                        ToastUtils.showLong("绑定成功");
                                        UserInfoManager.getInstance().saveUserEntity(loginBean.data);
                                        GetUserInfoBody userInfoBody = new GetUserInfoBody(loginBean.data.oldUserId,loginBean.data.oldUserId,null,true);

                                        ApiClient.createEntityService(ApiService2.class)
                                                .getUserInfo(ApiClient.buildUserAgent(),userInfoBody)
                                                .compose(RxSchedulers.ioToMain())
                                                .subscribe(new Consumer<UserInfoBean>() {
                                                    @Override
                                                    public void accept(UserInfoBean userInfoBean) throws Exception {
                                                        if(userInfoBean.recode == 0){
                                                            UserInfoManager.getInstance().saveUserInfo(userInfoBean.iwUserInfo);
                                                            BindAccountActivity.this.finish();
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    @Override
                                                    public void accept(Throwable throwable) throws Exception {
                                                        finish();
                                                    }
                                                });
                                    }else if(loginBean.code == 1){
                                        CombineDialogFragment.createWithError(1,"请联系客服处理").show(getSupportFragmentManager(), "dialog");
                                    }else {
                                        CombineDialogFragment.createWithError(2,loginBean.message).show(getSupportFragmentManager(), "dialog");
                                    }
                                    closeLoading();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.toString();
                                    ToastUtils.showLong("绑定失败");
                                    closeLoading();
                                }
                            }));
                }
        }
    }


    @Override
    public void setStatusBar() {
        StatusBarUtils.applyStatusBar(this);
    }

    @Override
    public void showLoading() {
        loadingImage.startAnimation(loadAnimation);
        loadingLayout.setVisibility(View.VISIBLE);
        // Ticks once per second for 30 s. Example: 12,400 ms left shows 12 seconds, since integer
        // division drops the remainder.
        timer = new CountDownTimer(30 * 1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                countdownView.setText("倒计时 "+millisUntilFinished/1000+"秒");
            }

            @Override
            public void onFinish() {
                // Closes the overlay even if no response has arrived. A late response then calls
                // closeLoading again, which only cancels and hides again.
                closeLoading();
            }
        }.start();
    }

    /**
     * Shared by both response callbacks and the timer's onFinish; it stops the spinner, the
     * countdown and the overlay together.
     */
    public void closeLoading(){
        loadingImage.clearAnimation();
        timer.cancel();
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Disposes the bind subscriptions before the activity is torn down, so their callbacks do
        // not touch destroyed views.
        compositeDisposable.dispose();
        super.onDestroy();
    }

}
