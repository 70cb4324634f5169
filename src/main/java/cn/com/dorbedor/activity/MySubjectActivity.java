/*
 * Shows the current user's topics as a paged list with pull-to-refresh and load-more. onCreate
 * builds req from the logged-in user's id and makes the first reqData call. The loading listener
 * resets pageNum for a refresh or reuses it for load more. reqData posts req and hands each page
 * to setAdapter, which replaces or appends the data. It then sets load-more from the server total
 * and shows or hides the empty view. The isReq flag keeps only one request in flight and is
 * cleared in both callbacks.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.adapter.NewSubjectItemAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindSubjectDetailRes;
import cn.com.dorbedor.model.NewUserTopReq;
import cn.com.dorbedor.model.TopicItemInfo;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView.LoadingListener;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.ArrayList;

/**
 * @Description 我的话题
 */
public class MySubjectActivity extends BaseActivity {
    public static final String umengId = "mySubjectActivity";
    private XRecyclerView xrv_content;
    MySubjectActivity mContext;
    NewSubjectItemAdapter adapter;
    /**
     * Built in onCreate. The loading listener and every reqData call read and advance its pageNum.
     */
    NewUserTopReq req;
    private View rl_empty;
    boolean isReq;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, MySubjectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_my_subject);

        ScreenUtils2.adjustStatusBarAndBackground(this);
        mContext = this;

        initView();

        // Reads userid from getUserInfo, so user info must already be set when this screen opens.
        req = new NewUserTopReq(AppContext.instance.getUserInfo().userid, AppContext.instance.getUserInfo().userid, false, "gd");

        reqData();
    }

    private void initView() {

        View back = findViewById(R.id.back_new);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的观点");
        rl_empty = findViewById(R.id.rl_empty);

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(llm);
        xrv_content.setLoadingListener(new LoadingListener() {

            @Override
            public void onRefresh() {
                // Refresh returns to page 1 so the next response replaces the list.
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, umengId, "pageshow");
    }


    public void reqData() {
        if (isReq)
            return;
        isReq = true;
        AppContext.instance.getHttpClient().post("https://api.app.example/au/findIWUserInfoById.do", FindSubjectDetailRes.class, req,
                new NetWorkListener<FindSubjectDetailRes>(this) {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error only the refresh indicator is stopped. The list, the empty view
                        // and pageNum stay as they were.
                        xrv_content.refreshComplete();
                        isReq = false;
                        NetErrorHelper.handleError(mContext, error, mContext);
                    }

                    @Override
                    public void onLoginResponse(FindSubjectDetailRes response) {
                        isReq = false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        if (response.recode == 0) {
                            // A null page or result leaves the list and pageNum unchanged. A
                            // non-zero recode only shows the server's restr text.
                            if (response.page != null && response.page.result != null) {
                                if (req.pageNum == 1) {
                                    setAdapter(response.page.result, false);
                                } else {
                                    setAdapter(response.page.result, true);
                                }
                                // The count is read after setAdapter, so it includes this page.
                                // For example, totalcount 25 with pages of 20 and 5 items turns
                                // load-more off after the second page.
                                if (adapter.getItemCount() == response.page.totalcount) {
                                    xrv_content.setLoadingMoreEnabled(false);
                                } else {
                                    xrv_content.setLoadingMoreEnabled(true);
                                }
                                // Advanced only when a page with data arrives, so the next
                                // load-more asks for the following page.
                                req.pageNum++;
                            }
                        } else {
                            showToast(response.restr);
                        }
                        // The empty view follows the list view's adapter and is shown while none
                        // is attached yet.
                        if (xrv_content.getAdapter() != null) {
                            if (xrv_content.getAdapter().getItemCount() == 0) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                rl_empty.setVisibility(View.GONE);
                            }
                        } else {
                            rl_empty.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    /**
     * On the first call this creates the adapter with list as its data and attaches it, ignoring
     * append. Later calls append list or replace the data with it.
     */
    private void setAdapter(ArrayList<TopicItemInfo> list, boolean append) {
        if (adapter == null) {
            adapter = new NewSubjectItemAdapter(mContext, list, true, false, false);

            xrv_content.setAdapter(adapter);
        } else {
            if (append) {
                adapter.AppendDatas(list);
            } else {
                adapter.setDatas(list);
            }
        }
    }
}
