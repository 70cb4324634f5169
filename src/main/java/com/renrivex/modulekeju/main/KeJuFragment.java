/*
 * Presents a KeJu screen as a fragment: a vertical list of rank rows with fixed header and footer
 * images, a status panel for the signed-in user, and buttons that open other screens or dialogs.
 * initView wires the views and asks KeJuPresenter for local data and then remote data. The
 * presenter answers through showLocalRank, which fills the list rows, showKeJuData, which stores
 * the entity map and fills the panel, or showError. The click handler gates each row tap on the
 * stored entity map and on the health number shown on screen. Remote data is reloaded on
 * pull-to-refresh, on resume or unhide, after some logins, and when the recovery countdown ends.
 */
package com.renrivex.modulekeju.main;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.modulecommon.constants.AppConstants;
import com.example.modulecommon.entity.OldUserInfo;
import com.example.modulecommon.login.LoginListener;
import com.example.modulecommon.cache.ImageLoaderFactory;
import com.example.modulecommon.mvp.BaseFragment;
import com.example.modulecommon.um.ShareMediaGroup;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.view.font.FontTextView;
import com.renrivex.modulekeju.R;
import com.renrivex.modulekeju.bean.KeJuBean;
import com.renrivex.modulekeju.bean.KeJuEntity;
import com.renrivex.modulekeju.bean.RankBean;
import com.renrivex.moduletools.weight.CircleImageView;

import java.util.Map;

/**
 * Registered under a router path so other modules can open it by path string. It is its own
 * listener for child clicks inside list rows, pull-to-refresh and taps on the panel buttons.
 */
@Route(path = "/moduleKeJu/KeJuFragment")
public class KeJuFragment extends BaseFragment<KeJuPresenter> implements KeJuContract.View2, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private KeJuAdapter adapter;
    private FontTextView fubenTv;
    private FontTextView rankTv;
    private FontTextView shareTv;
    private FontTextView ruleTv;
    /**
     * Entity map from the most recent showKeJuData, keyed by the string keys that appear in list
     * rows. It is null before the first successful load and after showError, and onItemChildClick
     * then answers every row tap with the not-unlocked toast.
     */
    private Map<String, KeJuEntity> entities;
    private FontTextView levelTv;
    private FontTextView nameTv;
    private RoundCornerProgressBar levelBar;
    private FontTextView starNumTv;
    private FontTextView healthNumTv;
    private FontTextView levelBarTv;
    private RelativeLayout expLayout;

    /**
     * True while a five-second hide timer for fubenTipIv is pending, so repeated loads that report
     * readDot do not start a second timer.
     */
    private boolean tipShown = false;
    private ImageView fubenTipIv;
    private ImageView fubenRedPointIv;
    private CircleImageView avatarIv;
    private FontTextView countDownTv;
    /**
     * The one live recovery countdown; showKeJuData cancels it before building a new one and
     * onDestroyView cancels it before the views go away.
     */
    private CountDownTimer recoveryTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_keju;
    }

    @Override
    protected void initInjector() {
        // The presenter is created here and is used in initView right after, so this must run
        // before initView.
        mPresenter = new KeJuPresenter();
    }

    @Override
    protected void initView(@NonNull View rootView) {
        // Views are looked up through mRootView, which the base class is expected to have set from
        // the inflated layout before calling initView.
        swipeRefreshLayout = mRootView.findViewById(R.id.frag_keju_srl);
        recyclerView = mRootView.findViewById(R.id.frag_keju_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no rows; showLocalRank supplies them later through setNewData.
        adapter = new KeJuAdapter(null);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);

        // Local data is requested before remote data, so cached rows can appear while the network
        // request is pending.
        mPresenter.loadLocalData(getActivity());
        mPresenter.loadRemoteData();

        swipeRefreshLayout.setOnRefreshListener(this);

        ImageView footerView = new ImageView(getActivity());
        footerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Footer height is 176 dp converted to pixels for the current screen density, with full
        // width and the image stretched to fill it.
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(176.0F)));
        footerView.setImageResource(R.mipmap.keju_foot);

        adapter.setFooterView(footerView);

        ImageView headerView = new ImageView(getActivity());
        headerView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Header is 371 dp high; as an adapter header it scrolls with the rows rather than staying
        // pinned.
        headerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(371.0F)));
        headerView.setImageResource(R.mipmap.keju_head);

        adapter.setHeaderView(headerView);

        fubenTv = mRootView.findViewById(R.id.fuben_tv);
        fubenTv.setOnClickListener(this);
        rankTv = mRootView.findViewById(R.id.paihangbang_tv);
        rankTv.setOnClickListener(this);
        shareTv = mRootView.findViewById(R.id.fenxiang_tv);
        shareTv.setOnClickListener(this);
        ruleTv = mRootView.findViewById(R.id.guize_tv);
        ruleTv.setOnClickListener(this);
        levelTv = mRootView.findViewById(R.id.dengji_tv);
        nameTv = mRootView.findViewById(R.id.keju_name_tv);
        // The name label doubles as a login button; onClick reacts to it only while it shows the
        // logged-out prompt.
        nameTv.setOnClickListener(this);
        levelBar = mRootView.findViewById(R.id.level_bar);
        starNumTv = mRootView.findViewById(R.id.star_num);
        healthNumTv = mRootView.findViewById(R.id.health_num);
        levelBarTv = mRootView.findViewById(R.id.level_bar_tv);
        // The experience panel is clickable only to start a login; onClick ignores it when the
        // user is signed in.
        expLayout = mRootView.findViewById(R.id.jingyan_rl);
        expLayout.setOnClickListener(this);

        fubenTipIv = mRootView.findViewById(R.id.fuben_tip_iv);
        fubenRedPointIv = mRootView.findViewById(R.id.fuben_red_point);

        avatarIv = mRootView.findViewById(R.id.keju_user_head_iv);

        countDownTv = mRootView.findViewById(R.id.count_down_tv);
    }

    @Override
    public void showError() {
        // Clearing the entity map both in the adapter and in the field means row taps fall through
        // to the not-unlocked toast until a later load succeeds.
        adapter.setEntityMap(null);
        adapter.notifyDataSetChanged();
        entities = null;
        swipeRefreshLayout.setRefreshing(false);
        expLayout.setBackgroundResource(R.mipmap.keju_no_jingyan);
        levelTv.setVisibility(View.GONE);
        levelBar.setVisibility(View.GONE);
        levelBarTv.setVisibility(View.GONE);
        starNumTv.setVisibility(View.GONE);
        healthNumTv.setVisibility(View.GONE);
        avatarIv.setVisibility(View.GONE);
        fubenTipIv.setVisibility(View.GONE);
        fubenRedPointIv.setVisibility(View.GONE);
        // The countdown label is hidden here, but any running recoveryTimer is not cancelled, so
        // its next tick can still write to the hidden label.
        countDownTv.setVisibility(View.GONE);
        // This prompt text is the same string onClick compares against to decide that a tap on the
        // name should start a login.
        nameTv.setText("请登录");
    }

    @Override
    public void showLocalRank(RankBean rankEntity) {
        // Replaces the list rows with the rank list; it does not touch the entity map, so rows may
        // show before showKeJuData supplies their state.
        adapter.setNewData(rankEntity.list);
    }

    @Override
    public void showKeJuData(Map<String, KeJuEntity> entityMap, KeJuBean keJuBean) {
        // The share URL from the response is kept in a shared static field where other code can
        // read it.
        AppConstants.cachedRegion = keJuBean.data.shareUrl;
        adapter.setEntityMap(entityMap);
        // A full rebind is needed because row content depends on the entity map, and the row list
        // itself is unchanged.
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        entities = entityMap;
        // The panel is filled only for a signed-in user; the same response in the logged-out case
        // resets the panel to the look showError gives it.
        if (LoginUtils.isLoggedIn()) {
            expLayout.setBackgroundResource(R.mipmap.keju_jingyan);
            levelTv.setVisibility(View.VISIBLE);
            levelBar.setVisibility(View.VISIBLE);
            levelBarTv.setVisibility(View.VISIBLE);
            starNumTv.setVisibility(View.VISIBLE);
            healthNumTv.setVisibility(View.VISIBLE);
            avatarIv.setVisibility(View.VISIBLE);

            levelTv.setText(keJuBean.data.levelName);
            // The bar covers only the current level: maximum and progress are both measured from
            // currentStar. For example, currentStar 10, promotionStar 30 and star 18 give a
            // maximum of 20, progress 8 and the label "8/20".
            levelBar.setMax(keJuBean.data.promotionStar - keJuBean.data.currentStar);
            levelBar.setProgress(keJuBean.data.star - keJuBean.data.currentStar);
            // Secondary progress equals the maximum, so the secondary layer always fills the whole
            // track behind the primary progress.
            levelBar.setSecondaryProgress(keJuBean.data.promotionStar - keJuBean.data.currentStar);
            levelBarTv.setText((keJuBean.data.star - keJuBean.data.currentStar) + "/" + (keJuBean.data.promotionStar - keJuBean.data.currentStar));
            nameTv.setText(keJuBean.data.nickName);
            starNumTv.setText(keJuBean.data.star + "");
            // The health number is written as plain text; onItemChildClick later compares this
            // text with "0" to decide whether to show the health dialog.
            healthNumTv.setText(keJuBean.data.health + "");

            ImageLoaderFactory.Companion.create(avatarIv).loadDefault(keJuBean.data.photo, avatarIv);
            if (keJuBean.data.readDot) {
                fubenTipIv.setVisibility(View.VISIBLE);
                fubenRedPointIv.setVisibility(View.VISIBLE);
                // Only the first load that reports readDot while no timer is pending starts the
                // timer; later loads keep both indicators visible without restarting it.
                if (!tipShown) {
                    tipShown = true;
                    // hide the tip again after five seconds
                    new CountDownTimer(5000, 5000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            tipShown = false;
                            fubenTipIv.setVisibility(View.GONE);
                        }
                    }.start();
                }
            } else {
                // Clearing the flag lets a later readDot load start a fresh timer. A timer already
                // running still fires and hides fubenTipIv again.
                if (tipShown) {
                    tipShown =false;
                }
                fubenTipIv.setVisibility(View.GONE);
                fubenRedPointIv.setVisibility(View.GONE);
            }
        } else {
            expLayout.setBackgroundResource(R.mipmap.keju_no_jingyan);
            levelTv.setVisibility(View.GONE);
            levelBar.setVisibility(View.GONE);
            levelBarTv.setVisibility(View.GONE);
            starNumTv.setVisibility(View.GONE);
            healthNumTv.setVisibility(View.GONE);
            avatarIv.setVisibility(View.GONE);
            fubenTipIv.setVisibility(View.GONE);
            fubenRedPointIv.setVisibility(View.GONE);
            nameTv.setText("请登录");
        }

        // recoveryTime is handled as an absolute time in epoch milliseconds, with zero meaning no
        // recovery is pending. The countdown length is that time minus the current clock; for
        // example, a value 90000 ms ahead gives about 90 ticks, one per second.
        long recoveryTime = keJuBean.data.recoveryTime;
        // Cancelling first keeps one timer alive across repeated loads, so two timers never write
        // to the same label.
        if (recoveryTimer != null) {
            recoveryTimer.cancel();
        }
        if (recoveryTime == 0) {
            countDownTv.setVisibility(View.GONE);
        } else {
            countDownTv.setVisibility(View.VISIBLE);
            recoveryTimer = new CountDownTimer(recoveryTime - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each one-second tick shows the time left, formatted by
                    // LoginUtils.formatDuration.
                    countDownTv.setText("恢复中 " + LoginUtils.formatDuration(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, remote data is requested again, so the panel and
                    // the countdown are rebuilt from the fresh response.
                    mPresenter.loadRemoteData();
                }
            }.start();
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Signed-out users are sent to login whatever row or child view they tapped.
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                @Override
                public void loginSuccess(int loginType, OldUserInfo oldUserInfo) {
                    super.loginSuccess(loginType, oldUserInfo);

                }
            });
        } else {
            int id = view.getId();
            // The row at this position is cast to a rank list item. A null item or a missing
            // entity map gives the not-unlocked toast in the outer else.
            RankBean.ListBean data = (RankBean.ListBean) adapter.getItem(position);
            if (data != null && entities != null) {
                // The first two dynasty views are looked up by the row's own key. All other child
                // views are looked up by a key from the row's childs list.
                if (id == R.id.dynasty_one || id == R.id.dynasty_two) {
                    // A missing entity or any state other than 0 gives the coming-soon toast. Only
                    // state 0 moves on to the unlock and URL checks.
                    if (entities.get(data.key) == null || entities.get(data.key).state != 0) {
                        ToastUtils.showShort("陆续开放中，敬请期待。");
                    } else {
                        if (!entities.get(data.key).unlock || TextUtils.isEmpty(entities.get(data.key).url)) {
                            ToastUtils.showShort("还未解锁哦");
                        } else {
                            // Entry is blocked with the health dialog only when the displayed
                            // health is exactly "0" and the entity has fewer than 2 stars;
                            // entities with 2 or more stars open even at zero health.
                            if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.key).star < 2) {
                                KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                            } else {
                                // The entity URL is handed as a string extra to a shared routing
                                // activity, which opens it.
                                ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.key).url).navigation();
                            }
                        }
                    }
                } else {
                    // childIndex maps the tapped view to a position in data.childs; for example,
                    // dynasty_five_4 gives 3 and reads childs.get(3). childs must hold that
                    // position, or get throws IndexOutOfBoundsException.
                    String childKey = data.childs.get(childIndex(id)).key;
                    if (entities.get(childKey) == null || entities.get(childKey).state != 0) {
                        ToastUtils.showShort("陆续开放中，敬请期待。");
                        // The two early returns check the same entity the branches below then
                        // open, since each branch's fixed index matches childIndex for its view.
                        return;
                    }
                    if (!entities.get(childKey).unlock || TextUtils.isEmpty(entities.get(childKey).url)) {
                        ToastUtils.showShort("还未解锁哦");
                        return;
                    }
                    // Each branch repeats the health check and navigation for one fixed child
                    // position; a view id with no branch passes the checks and then does nothing.
                    if (id == R.id.dynasty_three_1) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(0).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(0).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_2) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(1).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(1).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_3) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(2).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(2).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_4) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(3).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(3).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_5) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(4).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(4).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_6) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(5).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(5).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_three_7) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(6).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(6).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_four_1) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(0).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(0).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_four_2) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(1).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(1).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_four_3) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(2).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(2).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_1) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(0).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(0).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_2) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(1).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(1).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_3) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(2).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(2).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_4) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(3).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(3).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_5) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(4).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(4).key).url).navigation();
                        }
                    } else if (id == R.id.dynasty_five_6) {
                        if ("0".equals(healthNumTv.getText().toString()) && entities.get(data.childs.get(5).key).star < 2) {
                            KjHealthTipFragment.newInstance().show(getChildFragmentManager(), "dialog");
                        } else {
                            ARouter.getInstance().build("/moduleCommon/UmPushUriActivity").withString("uriStr", entities.get(data.childs.get(5).key).url).navigation();
                        }
                    }
                }
            } else {
                ToastUtils.showShort("还未解锁哦");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the dungeon and the ranking screens need a signed-in user; the login listener opens
        // the chosen screen once login succeeds.
        if (id == R.id.fuben_tv) {
            if (LoginUtils.isLoggedIn()) {
                ARouter.getInstance().build("/moduleKeJu/FuBenActivity").navigation();
            } else {
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int loginType, OldUserInfo oldUserInfo) {
                        super.loginSuccess(loginType, oldUserInfo);
                        ARouter.getInstance().build("/moduleKeJu/FuBenActivity").navigation();
                    }
                });
            }
        } else if (id == R.id.paihangbang_tv) {
            if (LoginUtils.isLoggedIn()) {
                ARouter.getInstance().build("/moduleKeJu/PaiHangBangActivity").navigation();
            } else {
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int loginType, OldUserInfo oldUserInfo) {
                        super.loginSuccess(loginType, oldUserInfo);
                        ARouter.getInstance().build("/moduleKeJu/PaiHangBangActivity").navigation();
                    }
                });
            }
        } else if (id == R.id.fenxiang_tv) {
            // Sharing needs no login. It passes the ordinal of a share-media group and a shareCode
            // flag to the shared share activity.
            ARouter.getInstance().build("/moduleCommon/UmShareActivity").withInt("share_media_group", ShareMediaGroup.DEFAULT_TWO_SHARE_MEDIA_GROUP.ordinal()).withBoolean("shareCode", true).navigation();
        } else if (id == R.id.guize_tv) {
            KjRuleDialogFragment.newInstance().show(getChildFragmentManager(), "dialog");
        } else if (id == R.id.keju_name_tv) {
            // Login is started only while the label shows the logged-out prompt; a successful
            // login reloads remote data so the panel fills in.
            if ("请登录".equals(nameTv.getText().toString())) {
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int loginType, OldUserInfo oldUserInfo) {
                        super.loginSuccess(loginType, oldUserInfo);
                        mPresenter.loadRemoteData();
                    }
                });
            }
        } else if (id == R.id.jingyan_rl) {
            // For a signed-in user a tap on the experience panel does nothing.
            if (!LoginUtils.isLoggedIn()) {
                LoginNavigator.getInstance().login(getActivity(), new LoginListener() {
                    @Override
                    public void loginSuccess(int loginType, OldUserInfo oldUserInfo) {
                        super.loginSuccess(loginType, oldUserInfo);
                        mPresenter.loadRemoteData();
                    }
                });
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again, as when switching between tabs with show and hide, reloads
        // remote data the same way onResume does.
        if (!hidden) {
            doResume();
        } else {
            doPause();
        }
    }

    private void doPause() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a visible fragment reacts to the activity pause, so hidden sibling fragments ignore
        // it.
        if (isVisible()) {
            doPause();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh hands off to the remote load; the spinner is stopped in showKeJuData or
        // showError.
        mPresenter.loadRemoteData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility check keeps a hidden fragment from reloading whenever its host activity
        // resumes.
        if (isVisible()) {
            doResume();
        }
    }

    private void doResume() {
        // Every resume or unhide triggers a network load; nothing prevents repeat loads in quick
        // succession.
        Log.i("lksjdfla", "可见加载数据");
        mPresenter.loadRemoteData();
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the views are released, so a later tick or finish cannot
        // write to a destroyed label or reach the presenter.
        if (recoveryTimer != null) {
            recoveryTimer.cancel();
        }
        super.onDestroyView();
    }

    /**
     * Turns a child view id into a position in a row's childs list: a view ending in _n maps to n
     * minus 1, across three groups of 7, 3 and 6 views. Ids ending in _1, and any other id, return
     * 0.
     */
    private int childIndex(int id) {
        if (id == R.id.dynasty_three_2 || id == R.id.dynasty_four_2 || id == R.id.dynasty_five_2) return 1;
        if (id == R.id.dynasty_three_3 || id == R.id.dynasty_four_3 || id == R.id.dynasty_five_3) return 2;
        if (id == R.id.dynasty_three_4 || id == R.id.dynasty_five_4) return 3;
        if (id == R.id.dynasty_three_5 || id == R.id.dynasty_five_5) return 4;
        if (id == R.id.dynasty_three_6 || id == R.id.dynasty_five_6) return 5;
        if (id == R.id.dynasty_three_7) return 6;
        return 0;
    }
}
