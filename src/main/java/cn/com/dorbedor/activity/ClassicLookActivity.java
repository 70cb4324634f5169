/*
 * Paged list of classic videos, shown with MainListAdapter in an XRecyclerView. One
 * FindClassicVideoPageReq holds the "Recommend" order and pageNum. A refresh resets pageNum to 1,
 * load-more reuses it, and each successful response advances it. isReq drops overlapping requests,
 * so only one request at a time uses the page number.
 */
package cn.com.dorbedor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.adapter.MainListAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.FindClassicVideoPageReq;
import cn.com.dorbedor.model.FindClassicVideoPageRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.DailylearningItem;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 首页顶部“经典看”：经典视频的分页列表
 */
public class ClassicLookActivity extends BaseActivity {
    public static String umengId = "classicLookActivity";

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, ClassicLookActivity.class));
    }

    private XRecyclerView xrv_content;
    private MainListAdapter adapter;
    /**
     * pageNum is the page the next request asks for.
     */
    private FindClassicVideoPageReq req = new FindClassicVideoPageReq();
    /**
     * True while a request is in flight; both callbacks clear it.
     */
    private boolean isReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day);
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_rtype_title)).setText("经典看");
        adapter = new MainListAdapter(this, new ArrayList<DailylearningItem>(), false, umengId);
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        xrv_content.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        xrv_content.setAdapter(adapter);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the list instead of appending to
                // it.
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
        req.order = "Recommend";
        reqData();
    }

    private void reqData() {
        // A refresh or load-more during a running request is dropped; that request's callback
        // still stops both indicators.
        if (isReq) return;
        isReq = true;
        AppContext.instance.getHttpClient().post("https://api.service.example/learning/findClassicVideoPage.do",
                FindClassicVideoPageRes.class, req, new NetWorkListener<FindClassicVideoPageRes>(this) {
                    @Override
                    public void onLoginResponse(FindClassicVideoPageRes res) {
                        isReq = false;
                        // Both the refresh and the load-more indicator are stopped, whichever
                        // gesture started the request.
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        if (res.page != null && res.page.result != null) {
                            // Page 1 replaces the data; later pages are appended, then the whole
                            // list is redrawn.
                            if (req.pageNum == 1) {
                                adapter.setDatas(res.page.result);
                            } else {
                                adapter.AppendDatas(res.page.result);
                                adapter.notifyDataSetChanged();
                            }
                            // With totalpagecount 3, pageNum 3 turns load-more off and pageNum
                            // stays 3; pageNum 2 turns it on and becomes 3.
                            if (req.pageNum >= res.page.totalpagecount) {
                                xrv_content.setLoadingMoreEnabled(false);
                            } else {
                                xrv_content.setLoadingMoreEnabled(true);
                                req.pageNum++;
                            }
                        } else {
                            // A response without page or result shows the server's restr text, and
                            // pageNum stays the same.
                            showToast(res.restr);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag allows a retry, which asks for the same page because
                        // pageNum did not move.
                        isReq = false;
                        xrv_content.refreshComplete();
                        xrv_content.loadMoreComplete();
                        NetErrorHelper.handleError(ClassicLookActivity.this, error, ClassicLookActivity.this);
                    }
                });
    }
}
