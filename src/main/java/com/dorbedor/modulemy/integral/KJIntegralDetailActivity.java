/*
 * Shows the user's current points and a paged log of point changes, with links to the rules
 * dialog, member exchange and the mall. initView builds an IntegralItemAdapter with no data,
 * installs a custom load-more footer and listener, then calls loadHeadInfo and initData. initData
 * loads page 1 and replaces the list; each load-more request calls loadData, which appends the
 * next page. page holds the next page number to request and advances only after a non-empty
 * response.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.HeadInfoEntity;
import com.dorbedor.modulemy.bean.IntegralDetailEntity;
import com.renrivex.moduletools.utils.StatusBarUtils;

@Route(path = "/moduleMy/KJIntegralDetailActivity")
public class KJIntegralDetailActivity extends BaseActivity {

    private TextView integralText;
    private HeadInfoEntity headInfo;

    private RecyclerView recyclerView;
    private IntegralItemAdapter adapter;

    /**
     * Every request asks for 10 rows. page starts at 1 and is reset there by initData.
     */
    private int pageSize = 10;
    private int page = 1;

    /**
     * Fills headInfo, which the rules and mall actions require, and shows its point total. There
     * is no onFailed override, so a failure shows no toast from this class.
     */
    private void loadHeadInfo() {
        ApiClient.createEntityService(IntegralApi.class)
                .getHeadInfo()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<HeadInfoEntity>() {
                    @Override
                    public void onNext(HeadInfoEntity bean) {
                        headInfo = bean;
                        integralText.setText(headInfo.integral + "");
                    }
                });
    }

    /**
     * Resets page to 1 and replaces the adapter data. For example, a first response of 10 rows
     * sets page to 2, so the next load-more asks for page 2.
     */
    private void initData() {
        page = 1;
        ApiClient.createNewEntityService(IntegralApi.class)
                .getIntegralLog(pageSize, page)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<IntegralDetailEntity>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtils.showLong(msg);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(IntegralDetailEntity bean) {
                        // An empty first page calls loadMoreFail, so the footer shows its fail
                        // view rather than the end view.
                        if (bean.data == null || bean.data.size() == 0) {
                            adapter.loadMoreFail();
                        } else {
                            adapter.setNewData(bean.data);
                            page++;
                        }
                    }
                });
    }

    /**
     * Requests the page numbered by page and appends it. A failure calls loadMoreFail and leaves
     * page unchanged, so a retry asks for the same page again.
     */
    private void loadData() {
        ApiClient.createNewEntityService(IntegralApi.class)
                .getIntegralLog(pageSize, page)
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapData())
                .subscribe(new ApiObserver2<IntegralDetailEntity>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtils.showLong(msg);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(IntegralDetailEntity bean) {
                        // The end is marked only when a request returns no rows; a page shorter
                        // than pageSize still advances page and counts as complete.
                        if (bean.data == null || bean.data.size() == 0) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.addData(bean.data);
                            adapter.loadMoreComplete();
                            page++;
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_integral_detail;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        integralText = findViewById(R.id.integralPro);
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.toolbar));
        recyclerView = findViewById(R.id.rv_detail);
        // A null list gives the adapter an empty data set until initData's setNewData.
        adapter = new IntegralItemAdapter(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The footer inflates post_load_more and maps its loading, fail and end states to the
        // three child ids below.
        adapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.post_load_more;
            }

            @Override
            protected int getLoadingViewId() {
                return R.id.post_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return R.id.post_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return R.id.post_end_view;
            }
        });
        // Bound to recyclerView, so the adapter can ask for more as the list is scrolled; each
        // request loads one page through loadData.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerView);
        loadHeadInfo();
        initData();
    }

    public void back_finish(View view) {
        finish();
    }

    public void to_integral_rule(View view) {
        if (headInfo == null) {
            return;
        }
        RuleDialogFragment f = RuleDialogFragment.navigateWithRule(headInfo.ruleText);
        f.show(getSupportFragmentManager(), "rule");
    }

    /**
     * Opens the exchange page by route; it needs no loaded data.
     */
    public void to_member(View view) {
        ARouter.getInstance().build("/moduleMy/KJExchangeMemberActivity").navigation();
    }

    /**
     * The mall URL comes from headInfo, so the tap is ignored until getHeadInfo has answered; the
     * URL is passed as the "web_url" extra.
     */
    public void to_mall(View view) {
        if (headInfo == null) {
            return;
        }
        ARouter.getInstance().build("/app/WebActivity").withString("web_url", headInfo.mallUrl).navigation();
    }
}
