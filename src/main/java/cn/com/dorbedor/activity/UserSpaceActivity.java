/*
 * Shows another user's profile page: a header with name, signature, avatar, VIP badge and a follow
 * toggle, above one list that switches between three paged tabs of that user's posts (观点), the
 * users they follow (关注) and their fans (粉丝). onCreate builds one request object per tab and loads
 * the first tab, whose response also carries the header data. The tab listener and the
 * refresh/load-more listener route to reqDataForGuandian, reqDataForGuanzhu or reqDataForFensi
 * according to currentIndex. Each tab keeps its own adapter, page counter and in-flight flag, so
 * switching tabs swaps the adapter on the shared XRecyclerView without losing pages already
 * loaded. Following or unfollowing goes through reqFocus, which updates counts locally, broadcasts
 * a GuanzhuEvent and reloads the header through reqUserTop.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.PicturePreview.PicturePreviewBuilder;
import cn.com.dorbedor.adapter.NewSubjectItemAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindFanOrAttUserInfo;
import cn.com.dorbedor.model.GetUserTopReq;
import cn.com.dorbedor.model.GetUserTopRes;
import cn.com.dorbedor.model.GuanzhuEvent;
import cn.com.dorbedor.model.IdenFocusReq;
import cn.com.dorbedor.model.IdenFocusRes;
import cn.com.dorbedor.model.NewUserTopReq;
import cn.com.dorbedor.model.NewUserTopResForGD;
import cn.com.dorbedor.model.NewUserTopResForUser;
import cn.com.dorbedor.model.TopicItemInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.UserPrefs;

import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.example.modulecommon.utils.LoginUtils;

public class UserSpaceActivity extends BaseActivity {
    /**
     * Reference to this activity, used as the Context and owner in network listeners, image
     * loading and the picture preview; initHeader also stores the header data through it.
     */
    UserSpaceActivity mContext;
    /**
     * Guards reqUserTop so only one header reload is in flight; it is cleared in both callbacks.
     */
    boolean isReqTop;
    /**
     * Latest header data for the viewed user, set by initHeader; reqFocus and the avatar click
     * read and modify it, and the follow button that triggers reqFocus is only wired by setfollow,
     * which runs after initHeader has stored this value.
     */
    OldUserInfo iwUserInfo;

    private View layout_header;
    private View listViewHeader;
    TextView tv_user_name;
    TextView tv_user_sign;
    private TextView tv_user_is_follow;
    ImageView iv_user_icon;
    ImageView iv_user_member_icon;
    /**
     * Id of the profile owner, read from the "iwuserid" extra; onCreate stops early when it is
     * blank.
     */
    String iwuserid;

    /**
     * Guards reqFocus against a second follow/unfollow request while one is pending.
     */
    boolean isReqFocus;

    /**
     * Login state captured in onCreate before initView, and compared there with the current state.
     */
    private boolean logined;

    /**
     * Paging state per tab: req0 for posts, req1 for following, req2 for fans; each pageNum is
     * reset to 1 on refresh or when the tab is reopened empty, and advanced after each page that
     * arrives.
     */
    private NewUserTopReq req0;
    private NewUserTopReq req1;
    private NewUserTopReq req2;

    /**
     * Empty-state texts shown in tv_no_content when a tab's request yields no page or a non-zero
     * recode.
     */
    private final String guanzhu_no_content = "Ta还没添加过关注";
    private final String guandian_no_content = "Ta还没发布过观点";
    private final String fans_no_content = "Ta还没有粉丝";

    private String TAG = "UserSpaceActivity";

    /**
     * Index of the visible tab, 0 to 2; it selects the slots in ll_tabs and tvTabTitles, the
     * request method used by the loading listener, and whether a freshly created posts adapter is
     * attached.
     */
    int currentIndex = 0;
    LinearLayout[] ll_tabs = new LinearLayout[3];
    TextView[] tvTabTitles = new TextView[3];
    /**
     * Underline under the selected tab, scroll_w pixels wide (one third of the screen) and moved
     * by translation in move.
     */
    View scroll_line;
    int scroll_w;
    private XRecyclerView xrv_content;
    /**
     * One adapter per tab, created lazily by the setXxxAdapter methods and kept while the activity
     * lives, so returning to a tab that has items reattaches its old adapter instead of reloading.
     */
    private NewSubjectItemAdapter guandianAdapter;
    private NewCommonAdapter<FindFanOrAttUserInfo> guanzhuAdapter;
    private NewCommonAdapter<FindFanOrAttUserInfo> fansAdapter;

    TextView tv_no_content;
    /**
     * In-flight flags, one per tab request, so a pull-to-refresh or load-more during a pending
     * request for the same tab is ignored; each is cleared in both callbacks of its request.
     */
    boolean isLoading = false;
    boolean isLoadingGuanzhu = false;
    boolean isLoadingFensi = false;

    /**
     * Pixel widths of the follow button for its two states, computed once in initView: 51 dp for
     * the followed label and 41 dp for the follow label.
     */
    private int dp41, dp51;

    /**
     * Analytics event id for this page, also passed to the picture preview.
     */
    public static String umengId = "UserSpaceActivity";

    /**
     * Starts this screen for the given user id; onCreate rejects a blank id.
     */
    public static void actionStart(Context context, String iwUserid) {
        Intent intent = new Intent(context, UserSpaceActivity.class);
        intent.putExtra("iwuserid", iwUserid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppFullScreenTheme);
        setContentView(R.layout.activity_user_space);
        ScreenUtils2.adjustStatusBarHeight(this);
        mContext = this;
        iwuserid = getIntent().getStringExtra("iwuserid");
        // Without a user id no request can be built; returning here leaves the layout shown with
        // no views wired and nothing loaded.
        if (StringUtils.isBlank(iwuserid)) {
            Toast.makeText(this, "数据传递错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only req0 passes true as the third argument; the posts response is where the header
        // arrives, and reqDataForGuandian clears req0.needHeader once it has it so later pages
        // skip it.
        req0 = new NewUserTopReq(UserPrefs.getUserId(), iwuserid, true, "gd");// 因为第一个tab默认是观点,旁边带头部
        req1 = new NewUserTopReq(UserPrefs.getUserId(), iwuserid, false, "gz");
        req2 = new NewUserTopReq(UserPrefs.getUserId(), iwuserid, false, "fs");

        // Captured before initView so its check can detect a login that happened in between.
        logined = LoginUtils.isLoggedIn();
        initView();
        reqDataForGuandian();
    }


    /**
     * Switches tabs; selecting the tab already shown does nothing. Otherwise it moves the title
     * highlight and underline, then either reattaches the tab's adapter when it already holds
     * items, or resets that tab to page 1, installs an empty adapter so rows from another tab are
     * not shown, and requests the first page.
     */
    OnClickListener tabClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A previous empty result may have hidden the list; switching tabs shows it again
            // until the new tab's response decides.
            xrv_content.setVisibility(View.VISIBLE);
            tv_no_content.setVisibility(View.GONE);
            switch (v.getId()) {
                case R.id.ll_tab1:
                    if (currentIndex == 0) {
                        return;
                    }
                    // The old currentIndex is still needed here to unselect the previous title and
                    // animate from its position, so it is updated only after move.
                    tvTabTitles[currentIndex].setSelected(false);
                    tvTabTitles[0].setSelected(true);
                    move(currentIndex, 0);
                    currentIndex = 0;

                    // Load-more may have been turned off by the previous tab reaching its total;
                    // it is re-enabled and this tab's next response decides.
                    xrv_content.setLoadingMoreEnabled(true);
                    // A null or empty adapter means this tab has nothing loaded, so it is fetched
                    // from page 1 again.
                    if (guandianAdapter == null || guandianAdapter.getItemCount() == 0) {
                        req0.pageNum = 1;
                        // With no adapter yet this creates one on an empty list; with one, it
                        // clears its items.
                        setGuandianAdapter(new ArrayList<>(), false);

                        xrv_content.setAdapter(guandianAdapter);

                        reqDataForGuandian();
                    } else {
                        xrv_content.setAdapter(guandianAdapter);
                    }

                    break;
                case R.id.ll_tab2:
                    if (currentIndex == 1) {
                        return;
                    }
                    tvTabTitles[currentIndex].setSelected(false);
                    tvTabTitles[1].setSelected(true);
                    move(currentIndex, 1);
                    currentIndex = 1;

                    xrv_content.setLoadingMoreEnabled(true);
                    if (guanzhuAdapter == null || guanzhuAdapter.getItemCount() == 0) {
                        req1.pageNum = 1;
                        setGuanzhuAdapter(new ArrayList<>(), false);
                        // setGuanzhuAdapter already attaches a newly created adapter, so this only
                        // reattaches when an existing one was cleared.
                        if (xrv_content.getAdapter() != guanzhuAdapter) {
                            xrv_content.setAdapter(guanzhuAdapter);
                        }
                        reqDataForGuanzhu();
                    } else {
                        xrv_content.setAdapter(guanzhuAdapter);
                    }
                    break;
                case R.id.ll_tab3:
                    if (currentIndex == 2) {
                        return;
                    }
                    tvTabTitles[currentIndex].setSelected(false);
                    tvTabTitles[2].setSelected(true);
                    move(currentIndex, 2);
                    currentIndex = 2;
                    xrv_content.setLoadingMoreEnabled(true);
                    if (fansAdapter == null || fansAdapter.getItemCount() == 0) {
                        req2.pageNum = 1;
                        setFansAdapter(new ArrayList<>(), false);
                        xrv_content.setAdapter(fansAdapter);
                        reqDataForFensi();
                    } else {
                        xrv_content.setAdapter(fansAdapter);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Binds the header, tab and list views, sizes the underline, and installs the pull-to-refresh
     * and load-more listener that dispatches on currentIndex.
     */
    private void initView() {
        dp41 = ScreenUtils2.dpToPx(mContext, 41);
        dp51 = ScreenUtils2.dpToPx(mContext, 51);
        findViewById(com.renrivex.modulevip.R.id.back_new).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        layout_header = findViewById(R.id.layout_header);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_sign = (TextView) findViewById(R.id.tv_user_sign);
        iv_user_member_icon = (ImageView) findViewById(R.id.iv_user_member_icon);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);

        ll_tabs[0] = (LinearLayout) findViewById(R.id.ll_tab1);
        ll_tabs[1] = (LinearLayout) findViewById(R.id.ll_tab2);
        ll_tabs[2] = (LinearLayout) findViewById(R.id.ll_tab3);
        for (LinearLayout ll_tab : ll_tabs) {
            ll_tab.setOnClickListener(tabClick);
        }
        tvTabTitles[0] = (TextView) findViewById(R.id.tv_tab_title1);
        tvTabTitles[1] = (TextView) findViewById(R.id.tv_tab_title2);
        tvTabTitles[2] = (TextView) findViewById(R.id.tv_tab_title3);
        tvTabTitles[0].setText("观点");
        tvTabTitles[1].setText("关注");
        tvTabTitles[2].setText("粉丝");
        // The posts tab starts selected, matching currentIndex 0.
        tvTabTitles[0].setSelected(true);
        tv_no_content = (TextView) findViewById(R.id.tv_no_content);
        tv_no_content.setVisibility(View.GONE);

        scroll_line = findViewById(R.id.scroll_line);
        tv_user_is_follow = (TextView) findViewById(R.id.tv_user_is_follow);

        // Example: on a 1080-pixel-wide screen scroll_w is 360, so the underline spans one tab and
        // sits at 0, 360 or 720 pixels.
        scroll_w = AppContext.instance.getScreenWidth() / 3;
        scroll_line.getLayoutParams().width = scroll_w;

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        // logined was set from LoginUtils.isLoggedIn just before initView, so this header request
        // is sent only if the two reads of login state differ; it uses an empty last argument and
        // only the header of the response is applied.
        if (!logined && LoginUtils.isLoggedIn()) {
            logined = LoginUtils.isLoggedIn();

            NewUserTopReq mreq = new NewUserTopReq(UserPrefs.getUserId(), iwuserid, true, "");
            reqDataForHeader(mreq);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                switch (currentIndex) {
                    case 0:
                        req0.pageNum = 1;
                        reqDataForGuandian();
                        break;
                    case 1:
                        req1.pageNum = 1;
                        reqDataForGuanzhu();
                        break;
                    case 2:
                        req2.pageNum = 1;
                        reqDataForFensi();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                switch (currentIndex) {
                    case 0:
                        reqDataForGuandian();
                        break;
                    case 1:
                        reqDataForGuanzhu();
                        break;
                    case 2:
                        reqDataForFensi();
                        break;
                    default:
                        break;
                }
            }
        });


    }

    /**
     * Slides the underline from one tab slot to another in 300 ms. fillAfter keeps it drawn at the
     * end position since its layout position never changes, and each call starts from fromIndex *
     * scroll_w, so fromIndex must be the tab it is really shown at. Example with scroll_w 360:
     * moving from tab 0 to tab 2 translates from 0 to 720 pixels.
     */
    private void move(int fromIndex, int toIndex) {
        TranslateAnimation animation = new TranslateAnimation(fromIndex * scroll_w, toIndex * scroll_w, 0, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        scroll_line.startAnimation(animation);
    }


    /**
     * Loads the next page of the user's posts using req0; the same response may carry the header,
     * which is applied first. Page 1 replaces the list, later pages append, and pageNum advances
     * only when a page arrives.
     */
    private void reqDataForGuandian() {
        // Skipped while a posts request is pending, so a refresh during load-more does not send a
        // duplicate.
        if (isLoading) {
            return;
        }
        isLoading = true;
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/findIWUserInfoById.do", NewUserTopResForGD.class,
                req0, new NetWorkListener<NewUserTopResForGD>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The flag is cleared on failure too, otherwise this tab could never load
                        // again; the spinner is stopped and the error handled.
                        isLoading = false;
                        xrv_content.refreshComplete();
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(NewUserTopResForGD response) {
                        isLoading = false;
                        // Both loading indicators are stopped because this response can answer
                        // either a refresh or a load-more.
                        xrv_content.loadMoreComplete();
                        xrv_content.refreshComplete();
                        if (response.recode == 0) {
                            if (response.iwUserInfo != null) {
                                // The header only needs to be fetched once; later requests with
                                // req0 stop asking for it.
                                req0.needHeader = false;
                                initHeader(response.iwUserInfo);
                            }
                            if (response.page != null && response.page.result != null) {
                                if (req0.pageNum == 1) {
                                    setGuandianAdapter(response.page.result, false);
                                    // The response may arrive after the user has switched tabs;
                                    // only the visible tab gets its adapter attached and scrolled
                                    // to the top.
                                    if (currentIndex == 0) {
                                        xrv_content.setAdapter(guandianAdapter);
                                        xrv_content.scrollToPosition(0);
                                    }
                                } else {
                                    setGuandianAdapter(response.page.result, true);
                                }
                                // Load-more stays on until the items held equal the server's
                                // total. Example: with 25 in total and pages of 10, counts of 10
                                // and 20 keep it on and 25 turns it off.
                                if (guandianAdapter.getItemCount() == response.page.totalcount) {
                                    xrv_content.setLoadingMoreEnabled(false);
                                } else {
                                    xrv_content.setLoadingMoreEnabled(true);
                                }

                                req0.pageNum++;
                            } else {
                                // A response without a page is treated as no posts, hiding the
                                // list in favour of the empty text, even if earlier pages were
                                // shown.
                                xrv_content.setLoadingMoreEnabled(false);
                                xrv_content.setVisibility(View.GONE);
                                tv_no_content.setVisibility(View.VISIBLE);
                                tv_no_content.setText(guandian_no_content);
                            }
                        } else {
                            // A non-zero recode also shows the empty text, while load-more is left
                            // as it was.
                            xrv_content.setVisibility(View.GONE);
                            tv_no_content.setVisibility(View.VISIBLE);
                            tv_no_content.setText(guandian_no_content);
                        }
                    }

                });

    }


    /**
     * Loads the next page of users this person follows with req1, using the same paging flow as
     * reqDataForGuandian but without header handling and under its own isLoadingGuanzhu flag.
     */
    private void reqDataForGuanzhu() {
        if (isLoadingGuanzhu) {
            return;
        }
        isLoadingGuanzhu = true;
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/findIWUserInfoById.do", NewUserTopResForUser.class,
                req1, new NetWorkListener<NewUserTopResForUser>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoadingGuanzhu = false;
                        xrv_content.refreshComplete();
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(NewUserTopResForUser response) {
                        isLoadingGuanzhu = false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        if (response.recode == 0) {
                            if (response.page != null && response.page.result != null) {
                                if (req1.pageNum == 1) {
                                    setGuanzhuAdapter(response.page.result, false);
                                    // Attached only if the following tab is still the one shown.
                                    if (currentIndex == 1) {
                                        xrv_content.setAdapter(guanzhuAdapter);
                                        xrv_content.scrollToPosition(0);
                                    }
                                } else {
                                    setGuanzhuAdapter(response.page.result, true);
                                }
                                // Same end-of-list rule as the posts tab: load-more turns off once
                                // the adapter holds totalcount items.
                                if (guanzhuAdapter.getItemCount() == response.page.totalcount) {
                                    xrv_content.setLoadingMoreEnabled(false);
                                } else {
                                    xrv_content.setLoadingMoreEnabled(true);
                                }

                                req1.pageNum++;
                            } else {
                                xrv_content.setLoadingMoreEnabled(false);
                                xrv_content.setVisibility(View.GONE);
                                tv_no_content.setVisibility(View.VISIBLE);
                                tv_no_content.setText(guanzhu_no_content);
                            }
                        } else {
                            xrv_content.setVisibility(View.GONE);
                            tv_no_content.setVisibility(View.VISIBLE);
                            tv_no_content.setText(guanzhu_no_content);
                        }
                    }

                });

    }

    /**
     * Loads the next page of this person's fans with req2, following the same paging, end-of-list
     * and empty-state rules as the other two tabs under the isLoadingFensi flag.
     */
    private void reqDataForFensi() {
        if (isLoadingFensi) {
            return;
        }
        isLoadingFensi = true;
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/findIWUserInfoById.do", NewUserTopResForUser.class,
                req2, new NetWorkListener<NewUserTopResForUser>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoadingFensi = false;
                        xrv_content.refreshComplete();
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(NewUserTopResForUser response) {
                        isLoadingFensi = false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        if (response.recode == 0) {
                            if (response.page != null && response.page.result != null) {
                                if (req2.pageNum == 1) {
                                    setFansAdapter(response.page.result, false);
                                    // Attached only if the fans tab is still the one shown.
                                    if (currentIndex == 2) {
                                        xrv_content.setAdapter(fansAdapter);
                                        xrv_content.scrollToPosition(0);
                                    }
                                } else {
                                    setFansAdapter(response.page.result, true);
                                }
                                if (fansAdapter.getItemCount() == response.page.totalcount) {
                                    xrv_content.setLoadingMoreEnabled(false);
                                } else {
                                    xrv_content.setLoadingMoreEnabled(true);
                                }

                                req2.pageNum++;
                            } else {
                                xrv_content.setLoadingMoreEnabled(false);
                                xrv_content.setVisibility(View.GONE);
                                tv_no_content.setVisibility(View.VISIBLE);
                                tv_no_content.setText(fans_no_content);
                            }
                        } else {
                            xrv_content.setVisibility(View.GONE);
                            tv_no_content.setVisibility(View.VISIBLE);
                            tv_no_content.setText(fans_no_content);
                        }
                    }

                });

    }

    /**
     * Fetches only the header with the given request and applies it when recode is 0; the list
     * tabs and page counters are left untouched.
     */
    private void reqDataForHeader(NewUserTopReq mreq) {
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/findIWUserInfoById.do", NewUserTopResForGD.class,
                mreq, new NetWorkListener<NewUserTopResForGD>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoading = false;
                        xrv_content.refreshComplete();
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(NewUserTopResForGD response) {
                        isLoading = false;
                        xrv_content.refreshComplete();
                        if (response.recode == 0) {
                            if (response.iwUserInfo != null) {
                                initHeader(response.iwUserInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the header after a follow change, using a GetUserTopReq for the viewer and the
     * profile owner; isReqTop drops repeated calls while one is pending. A failed or unusable
     * response leaves the current header as it is.
     */
    private void reqUserTop() {
        if (isReqTop) {
            return;
        }
        isReqTop = true;
        GetUserTopReq req = new GetUserTopReq(UserPrefs.getUserId(), iwuserid);
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/findIWUserInfoById.do", GetUserTopRes.class, req,
                new NetWorkListener<GetUserTopRes>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetErrorHelper.handleError(mContext, error, mContext);
                        isReqTop = false;
                    }

                    @Override
                    public void onLoginResponse(GetUserTopRes response) {
                        isReqTop = false;
                        if (response != null && response.recode == 0 && response.iwUserInfo != null) {
                            iwUserInfo = response.iwUserInfo;
                            initHeader(iwUserInfo);
                        }
                    }

                });
    }

    /**
     * Fills the header from the given user info and remembers it in iwUserInfo; a null argument
     * changes nothing. The follow button is hidden when the viewer is logged in and the shown
     * userid ends with the viewer's id, otherwise it is shown and set up by setfollow.
     */
    private void initHeader(OldUserInfo iwUserInfo) {
        if (iwUserInfo != null) {
            mContext.iwUserInfo = iwUserInfo;
            tv_user_name.setText(iwUserInfo.username);
            // A blank signature falls back to a fixed placeholder text.
            String signature = !StringUtils.isBlank(iwUserInfo.signature) ? iwUserInfo.signature : "吃瓜群众";
            tv_user_sign.setText(signature);
            ImageLoader.getInstance().displayImage(iwUserInfo.photourl, iv_user_icon, ImageOptions.userCircleOptions(mContext), mContext);
            if (LoginUtils.isLoggedIn() && iwUserInfo.userid.endsWith(UserPrefs.getUserId())) {
                tv_user_is_follow.setVisibility(View.GONE);
            } else {
                tv_user_is_follow.setVisibility(View.VISIBLE);
            }
            // The listener reads mContext.iwUserInfo at click time, so it shows the latest avatar
            // after reqUserTop refreshes the header.
            iv_user_icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // imgs is reused, so it is cleared first; a blank photo URL opens no preview.
                    imgs.clear();
                    if (!StringUtils.isBlank(mContext.iwUserInfo.photourl)) {
                        imgs.add(mContext.iwUserInfo.photourl);
                        new PicturePreviewBuilder(mContext).show(imgs, 0, true, umengId);
                    }
                }
            });
            setfollow(iwUserInfo.follower);
            if (iwUserInfo.isVIP == 1) {
                iv_user_member_icon.setVisibility(View.VISIBLE);
            } else {
                iv_user_member_icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds one row of the following or fans list: clicking the row opens TempActivity for that
     * user, the second text shows a fixed label when identity is 0 and userlevel otherwise, each
     * followed by the fan count, and the row's follow button is hidden.
     */
    private void initAttAndFansItem(NewViewHolder holder, final FindFanOrAttUserInfo info) {
        Button isAttention_btn = (Button) holder.getView(R.id.isAttention_btn);
        RelativeLayout rl_root = (RelativeLayout) holder.getView(R.id.rl_root);
        ImageView myFAndA_photo = (ImageView) holder.getView(R.id.myFAndA_photo);
        rl_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TempActivity.actionStart(mContext, info.userid, 7);
            }
        });
        ImageLoader.getInstance().displayImage(info.photourl, myFAndA_photo,
                ImageOptions.userCircleOptions(mContext), mContext);
        holder.setText(R.id.tv_Personname, info.username);
        if (info.identity == 0) {
            holder.setText(R.id.myFAndA_fans, "看客 | 粉丝 " + info.followerqty);
        } else {
            holder.setText(R.id.myFAndA_fans, info.userlevel + " | 粉丝 " + info.followerqty);
        }
        isAttention_btn.setVisibility(View.GONE);

    }


    /**
     * Creates the following adapter on first use and attaches it to the list right away; later
     * calls append a page or replace all items depending on append.
     */
    private void setGuanzhuAdapter(List<FindFanOrAttUserInfo> datas, boolean append) {
        if (guanzhuAdapter == null) {
            guanzhuAdapter = new NewCommonAdapter<FindFanOrAttUserInfo>(mContext, datas,
                    R.layout.item_myfansandattention2) {

                @Override
                public void convert(NewViewHolder holder, View convertView,
                                    FindFanOrAttUserInfo info, int i) {
                    initAttAndFansItem(holder, info);
                }

            };
            xrv_content.setAdapter(guanzhuAdapter);
        } else {
            if (append) {
                guanzhuAdapter.AppendDatas(datas);
            } else {
                guanzhuAdapter.setDatas(datas);
            }
        }
    }

    /**
     * Same as setGuanzhuAdapter, for the fans list.
     */
    private void setFansAdapter(List<FindFanOrAttUserInfo> datas, boolean append) {
        if (fansAdapter == null) {
            fansAdapter = new NewCommonAdapter<FindFanOrAttUserInfo>(mContext, datas,
                    R.layout.item_myfansandattention2) {

                @Override
                public void convert(NewViewHolder holder, View convertView,
                                    FindFanOrAttUserInfo info, int i) {
                    initAttAndFansItem(holder, info);
                }

            };
            xrv_content.setAdapter(fansAdapter);
        } else {
            if (append) {
                fansAdapter.AppendDatas(datas);
            } else {
                fansAdapter.setDatas(datas);
            }
        }
    }

    /**
     * Creates the posts adapter on first use, attaching it only when the posts tab is current;
     * later calls append or replace items.
     */
    private void setGuandianAdapter(List<TopicItemInfo> datas, boolean append) {
        if (guandianAdapter == null) {
            guandianAdapter = new NewSubjectItemAdapter(mContext, datas, false, false, false);
            if (currentIndex == 0) {
                xrv_content.setAdapter(guandianAdapter);
            }
        } else {
            if (append) {
                guandianAdapter.AppendDatas(datas);
            } else {
                guandianAdapter.setDatas(datas);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page-view event each time the screen comes to the front.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

    /**
     * Follows (true) or unfollows (false) the profile owner. On success it adjusts the viewer's
     * follow count and the owner's fan count by one, redraws the button, posts a GuanzhuEvent, and
     * then reloads the header from the server. isReqFocus makes repeated taps while pending do
     * nothing; a failure only clears that flag.
     */
    public void reqFocus(final boolean isFocus) {
        if (isReqFocus) {
            return;
        }
        isReqFocus = true;
        IdenFocusReq req = new IdenFocusReq(UserPrefs.getUserId(), iwuserid, isFocus);
        AppContext.instance.getHttpClient().post(
                "https://api.userspace.example/au/followUser.do", IdenFocusRes.class,
                req, new NetWorkListener<IdenFocusRes>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isReqFocus = false;
                    }

                    @Override
                    public void onLoginResponse(IdenFocusRes response) {
                        isReqFocus = false;
                        if (response != null && response.recode == 0) {
                            if (isFocus) {
                                // Local counts move by one right away so the screen updates before
                                // reqUserTop returns fresh values.
                                AppContext.instance.getUserInfo().attnum++;
                                iwUserInfo.followerqty++;
                                iwUserInfo.follower = true;
                                showToast("添加关注成功");

                            } else {
                                AppContext.instance.getUserInfo().attnum--;
                                iwUserInfo.followerqty--;
                                iwUserInfo.follower = false;
                                showToast("取消关注成功");
                            }
                            setfollow(iwUserInfo.follower);

                            // The event carries a FindFanOrAttUserInfo built from the owner's
                            // current fields, so subscribers get the new follower flag and fan
                            // count.
                            GuanzhuEvent event = new GuanzhuEvent();
                            FindFanOrAttUserInfo info = new FindFanOrAttUserInfo();
                            event.item = info;
                            info.follower = iwUserInfo.follower;
                            info.followerqty = iwUserInfo.followerqty;
                            info.username = iwUserInfo.username;
                            info.identity = iwUserInfo.identity;
                            info.osskey = iwUserInfo.osskey;
                            info.photourl = iwUserInfo.photourl;
                            info.userid = iwUserInfo.userid;
                            info.userlevel = iwUserInfo.userlevel;

                            EventBus.getDefault().post(event);
                            reqUserTop();
                        }
                    }
                });
    }

    /**
     * Sets the follow button for the given state: selected, grey "已关注" at 51 dp wide with a click
     * that unfollows, or unselected, gold "关注" at 41 dp with a click that follows. Each call
     * replaces the previous listener, so the button sends the opposite of what it shows.
     */
    public void setfollow(boolean follower) {
        if (follower) {
            tv_user_is_follow.setSelected(true);
            tv_user_is_follow.setText("已关注");
            tv_user_is_follow.setTextColor(Color.parseColor("#999999"));
            ViewGroup.LayoutParams params = tv_user_is_follow.getLayoutParams();
            params.width = dp51;
            tv_user_is_follow.setLayoutParams(params);

            tv_user_is_follow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Clicks from a logged-out viewer go to the login flow instead of sending a
                    // request.
                    if (!LoginUtils.isLoggedIn()) {
                        LoginNavigator.getInstance().login(mContext);
                        return;
                    }
                    reqFocus(false);
                }
            });
        } else {
            tv_user_is_follow.setSelected(false);
            tv_user_is_follow.setText("关注");
            tv_user_is_follow.setTextColor(Color.parseColor("#cbb86d"));
            ViewGroup.LayoutParams params = tv_user_is_follow.getLayoutParams();
            params.width = dp41;
            tv_user_is_follow.setLayoutParams(params);

            tv_user_is_follow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (!LoginUtils.isLoggedIn()) {
                        LoginNavigator.getInstance().login(mContext);
                        return;
                    }
                    reqFocus(true);
                }
            });
        }
    }

    /**
     * Reusable single-item list of image URLs handed to the picture preview by the avatar click.
     */
    List<String> imgs = new ArrayList<>();


}
