/*
 * Runs the first-launch guide: four full-screen pages that scroll on their own every three seconds
 * until the last page is reached, with indicator dots kept in step with the pager. Below the
 * pages, a consent line links to the two agreements, and a checkbox enables the "try it" button.
 * click_2_home sends the user to the home route, asking a new user who has no stored userid to log
 * in first. Login results also arrive as events through onMessageEvent. Both paths read the
 * landing page index from sp_config, which initView opens, so initView has to run before either of
 * them.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.dorbedor.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.DealBean;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginEvent;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.utils.LoginNavigator;
import com.renrivex.modulebase.api.RxSchedulers;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.Subscribe;

@Route(path = "/app/WelcomeActivity")
public class WelcomeActivity extends BaseActivity {

    /**
     * Follows the getBaseContext chain of ContextWrapper objects until it finds an Activity. It
     * returns null for a null context, or when the chain ends on a context that is neither an
     * Activity nor a wrapper.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null){
            return null;
        }
        else if (context instanceof Activity) {
            return (Activity)context;
        } else if (context instanceof ContextWrapper)  {
            return scanForActivity(((ContextWrapper)context).getBaseContext());

        }

        return null;
    }

    /**
     * Indicator dots in page order; index i is the dot for pager page i.
     */
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    private ViewPager bannerView;
    /**
     * Once set it is never cleared, so auto-scrolling stops for good after the last page is first
     * reached.
     */
    private boolean pageIsEndLoop = false;//保存是否是循环滚动的尽头，若不是则循环滚动，若是则不滚动

    private TextView dealTv;
    private ImageView btn_deal;
    private TextView to_tiyan;
    private SharedPreferences sp_config;
    private int[] page_indicatorId; //指示点图片资源

    /**
     * Each 0x123 message moves the pager forward one page. onPageSelected and onResume schedule
     * the next message, which makes the scrolling continue.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x123:
                    bannerView.setCurrentItem(bannerView.getCurrentItem() + 1);
                    break;
            }
        }

    };
    private LinearLayout banner_point;
    private int[] imgs;
    private int[] bkgs;

    //导向主页：未登录的新用户先登录
    public void click_2_home(View view) {
        // Login is offered only when no userid is stored and is_new_user, which counts as true
        // when unset, is still true; anyone else goes straight home.
        if (TextUtils.isEmpty(SPUtils.getInstance("settings").getString("userid")) && SPUtils.getInstance("settings").getBoolean("is_new_user", true)) {
            LoginNavigator.getInstance().login(this, new LoginListener() {
                @Override
                public void loginSuccess(int Flag, OldUserInfo user) {
                    super.loginSuccess(Flag, user);
                    // Success and cancel both lead home on the saved landing tab (0 if unset); a
                    // login error leaves the user on this screen.
                    ARouter.getInstance().build("/app/HomeActivity")
                            .withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0))
                            .withTransition(R.anim.ui_page_in, R.anim.ui_page_out)
                            .navigation();
                }

                @Override
                public void loginCancel(int Flag) {
                    super.loginCancel(Flag);
                    ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();
                }

                @Override
                public void loginError(int Flag) {
                    super.loginError(Flag);
                }
            });

        } else {
            ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        Drawable drawable = getResources().getDrawable(R.mipmap.sy_check);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        Drawable drawable1 = getResources().getDrawable(R.mipmap.sy_uncheck);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());

        dealTv = findViewById(R.id.dorbedor_deal);
        btn_deal = findViewById(R.id.btn_deal);
        to_tiyan = findViewById(R.id.to_tiyan);

        // A transparent highlight stops the text from flashing a colour when a link span is
        // tapped.
        dealTv.setHighlightColor(Color.TRANSPARENT);
        SpanUtils.with(dealTv).append("同意").setForegroundColor(Color.parseColor("#999999")).setFontSize(12, true)
                .append("《看鉴用户服务协议》").setForegroundColor(Color.parseColor("#f4d35e")).setFontSize(12, true).setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Asks for agreement type 2 and opens the first returned URL in
                        // WebActivity when code is 0; otherwise the server message is shown as a
                        // toast.
                        ApiClient.createEntityService(ApiService2.class).getDeal(2).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<DealBean>() {
                                    @Override
                                    public void accept(DealBean dealBean) throws Exception {
                                        if (dealBean.code == 0) {
                                            ARouter.getInstance().build("/app/WebActivity").withString("web_url", dealBean.data.get(0).url).navigation();
                                        } else {
                                            ToastUtils.showLong(dealBean.message);
                                        }
                                    }
                                }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.toString();
                                    }
                                });

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Sets the link colour without calling super, so the span is not
                        // underlined.
                        ds.setColor(Color.parseColor("#f4d35e"));
                    }
                }).append("及").setForegroundColor(Color.parseColor("#999999")).setFontSize(12, true).
                        append("《看鉴用户隐私协议》").setForegroundColor(Color.parseColor("#f4d35e")).setFontSize(12, true).
                        setClickSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // Same flow as the first link, but for agreement type 9.
                                ApiClient.createEntityService(ApiService2.class).getDeal(9).compose(RxSchedulers.ioToMain()).subscribe(new Consumer<DealBean>() {
                                            @Override
                                            public void accept(DealBean dealBean) throws Exception {
                                                if (dealBean.code == 0) {
                                                    ARouter.getInstance().build("/app/WebActivity").withString("web_url", dealBean.data.get(0).url).navigation();
                                                } else {
                                                    ToastUtils.showLong(dealBean.message);
                                                }
                                            }
                                        }
                                        , new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                throwable.toString();
                                            }
                                        });
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setColor(Color.parseColor("#f4d35e"));
                            }
                        }).create();
        btn_deal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag holds the checkbox state: "1" means checked with to_tiyan enabled, "2"
                // means unchecked with it disabled. Any other tag makes a click do nothing.
                String tag = (String) btn_deal.getTag();
                if (TextUtils.equals(tag, "1")) {
                    btn_deal.setImageResource(R.mipmap.sy_uncheck);
                    btn_deal.setTag("2");
                    to_tiyan.setEnabled(false);
                } else if (TextUtils.equals(tag, "2")) {
                    btn_deal.setImageResource(R.mipmap.sy_check);
                    btn_deal.setTag("1");
                    to_tiyan.setEnabled(true);
                }
            }
        });
        sp_config = getSharedPreferences("app_config", MODE_PRIVATE);
        // Stores AppConstants.pageSize as the guide version every time the guide is shown.
        sp_config.edit().putInt("guide_version", AppConstants.pageSize).apply();
        banner_point = (LinearLayout) findViewById(R.id.banner_point);
        imgs = new int[]{R.mipmap.guide_page_1_cover, R.mipmap.guide_page_2_cover, R.mipmap.guide_page_3_cover, R.mipmap.guide_page_4_cover};
        // Cover and background arrays are read at the same index, so both must stay the same
        // length as imgs, which sets the page count.
        bkgs = new int[]{R.mipmap.guide_page_1_bkg, R.mipmap.guide_page_2_bkg, R.mipmap.guide_page_3_bkg, R.mipmap.guide_page_4_bkg};
        //指引页面---小圆点
        page_indicatorId = new int[]{R.drawable.page_indicator, R.drawable.page_indicator_focused};
        // Must run after imgs is assigned, because the number of dots comes from imgs.length.
        setPageIndicator(page_indicatorId);
        bannerView = (ViewPager) findViewById(R.id.convenientBanner);
        bannerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, so identity is enough to match
                // them.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView mGuideIv = (ImageView) LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.guide_item, null, false);
                mGuideIv.setImageResource(imgs[position]);
                mGuideIv.setBackgroundResource(bkgs[position]);
                container.addView(mGuideIv);
                return mGuideIv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }
        });
        bannerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                for (int j = 0; j < imgs.length; j++) {
                    // Page i's dot is set to the focused image on every pass and every other dot
                    // to the plain one. For example, selecting page 2 of 4 leaves dot 2 focused
                    // and dots 0, 1 and 3 plain.
                    pointViews.get(i).setImageResource(page_indicatorId[1]);
                    if (i != j) {
                        pointViews.get(j).setImageResource(page_indicatorId[0]);
                    }
                }
                if (!pageIsEndLoop) {
                    // Removing the pending message first ensures that only one timer is running,
                    // even when the user swipes by hand.
                    handle.removeMessages(0x123);
                    if (i != imgs.length - 1) {
                        handle.sendEmptyMessageDelayed(0x123, 3000);
                    } else {
                        // Reaching index imgs.length - 1 (3 with four pages) schedules no further
                        // message and stops auto-scrolling.
                        pageIsEndLoop = true;
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts auto-scrolling from page 0 three seconds after the views are set up.
        handle.sendEmptyMessageDelayed(0x123, 3000);
    }

    /**
     * Holder that shows a drawable resource id in the guide_iv image of its item view.
     */
    public class LocalImageHolderView extends Holder<Integer> {
        private ImageView imageView;

        public LocalImageHolderView(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.guide_iv);
        }

        @Override
        public void updateUI(Integer data) {
            imageView.setImageResource(data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                // Back key presses are consumed, so they never close the guide screen.
                return true;   //拦截back键
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A login result of code 0 goes home and shows a success toast. Code 3 goes home without a
     * toast, and any other code does nothing.
     */
    @Subscribe
    public void onMessageEvent(LoginEvent loginEvent) {
        if (loginEvent.code == 0) {
            ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();
            ToastUtils.showLong("登录成功");
        } else if (loginEvent.code == 3) {
            ARouter.getInstance().build("/app/HomeActivity").withInt("currentRoutePage", sp_config.getInt("landingPageIndex", 0)).withTransition(R.anim.ui_page_in, R.anim.ui_page_out).navigation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the three-second timer on return, unless the scrolling has already ended or the
        // pager is already on the last page.
        if (!pageIsEndLoop) {
            handle.removeMessages(0x123);
            if (bannerView.getCurrentItem() != imgs.length - 1) {
                handle.sendEmptyMessageDelayed(0x123, 3000);
            }
        }

    }

    /**
     * Rebuilds the dot row, one dot per guide page with 7dp padding on each side and the first dot
     * focused. ids[0] is the plain image and ids[1] the focused one.
     */
    public void setPageIndicator(int[] ids) {

        banner_point.removeAllViews();
        for (int i = 0; i < imgs.length; i++) {
            ImageView pointView = new ImageView(this);
            pointView.setPadding(ConvertUtils.dp2px(7f), 0, ConvertUtils.dp2px(7f), 0);
            if (i == 0) {
                pointView.setImageResource(ids[1]);
            } else {
                pointView.setImageResource(ids[0]);
            }
            banner_point.addView(pointView);
            pointViews.add(pointView);
        }
    }

}
