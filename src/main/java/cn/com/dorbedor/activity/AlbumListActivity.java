/*
 * Lists albums in a pull-to-refresh, load-more XRecyclerView, fetching pages from one of two
 * endpoints chosen by the label name in the intent, which also becomes the title. A single BaseReq
 * field holds the page cursor: refresh resets it to 1, each successful page advances it, and the
 * isReq flag lets only one request run at a time. The response callback replaces or appends
 * adapter data, toggles load-more against the server's page count and shows the empty view when no
 * items remain. Tapping an album opens either a web page or the member album detail screen.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.adapter.AlbumAdapter;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.FindVipAlbumPageRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.AlbumDetailInfo;
import com.example.modulecommon.entity.BasePage;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

public class AlbumListActivity extends BaseActivity {
    private View rl_empty;
    private int round;
    private XRecyclerView xrv_content;
    private AlbumAdapter albumAdapter;
    private int item_h;
    private String name;

    AlbumListActivity mContext;
    boolean isShowShare;

    public final static String umengId = "albumListActivity";

    public static void actionStart(Activity activity, String labelName) {
        Intent intent = new Intent(activity, AlbumListActivity.class);
        intent.putExtra("labelName", labelName);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_album_list);
        mContext = this;
        ScreenUtils2.adjustStatusBarHeight(this);
        name = getIntent().getStringExtra("labelName");
        if(StringUtils.isBlank(name)){
            onBackPressed();
        }
        initView();
        reqData();
    }

    private void initView() {
        // round is 6dp in pixels. For item_h, a 1080px-wide screen at density 3 gives (1080 - 48)
        // / 359.0 * 137 ≈ 393.8, which the cast truncates to 393.
        round = ScreenUtils2.dpToPx(mContext, 6.0F);
        // item height keeps a 359:137 ratio to the width less 16dp
        item_h = (int) ((AppContext.instance.getScreenWidth() - ScreenUtils2.dpToPx(mContext, 16.0F)) / 359.0 * 137);
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(name);

        rl_empty = findViewById(R.id.rl_empty);
        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager layoutMannager = new LinearLayoutManager(this);
        layoutMannager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutMannager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging at 1. If a request is already running, reqData returns
                // early, but the reset still applies to the next request.
                req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
        albumAdapter = new AlbumAdapter(mContext, null);
        albumAdapter.setOnItemClickListener(itemClickListener);
        xrv_content.setAdapter(albumAdapter);
    }

    /**
     * Shared page cursor for every request. pageNum only advances in the success callback, and
     * only after a non-null result.
     */
    BaseReq req = new BaseReq();
    boolean isReq = false;
    private void reqData() {
        if (isReq) {
            return;
        }
        isReq = true;

        String interfaceurl = "";
        // The label text picks the endpoint, either the VIP album page or the album order page,
        // and the same response type parses both.
        if("会员专辑".equals(name)){
            interfaceurl = "https://api.videoapp.example/album/findVIPAlbumPage.do";
        }else if("已购内容".equals(name)){
            interfaceurl = "https://api.videoapp.example/vip/findAbumOrderPage.do";
        }
        AppContext.instance.getHttpClient().post(interfaceurl, FindVipAlbumPageRes.class, req, new NetWorkListener<FindVipAlbumPageRes>(mContext) {
            @Override
            public void onErrorResponse(VolleyError error) {
                xrv_content.refreshComplete();
                isReq = false;
                NetErrorHelper.handleError(mContext, error,mContext);
            }

            @Override
            public void onLoginResponse(FindVipAlbumPageRes response) {
                // Both the refresh and load-more indicators stop, and the guard clears, before the
                // body is examined, whatever it holds.
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                isReq = false;
                if (response.recode == 0) {
                    if (response.page==null){
                        showToast("" + response.restr);
                    }else {
                        if (response.page.result != null) {
                            // Page 1 replaces the list, building the adapter if needed; any later
                            // page is appended.
                            if (req.pageNum == 1) {
                                if (albumAdapter == null) {
                                    albumAdapter = new AlbumAdapter(mContext, response.page.result);
                                    albumAdapter.setOnItemClickListener(itemClickListener);
                                    xrv_content.setAdapter(albumAdapter);
                                } else {
                                    albumAdapter.change(response.page.result);
                                }
                            } else {

                                albumAdapter.apped(response.page.result);
                            }

                            // With totalpagecount 3, load-more stays on after pages 1 and 2. After
                            // page 3 the numbers match, so it is switched off and pageNum is left
                            // at 4. A page count the cursor never equals leaves load-more on.
                            if (req.pageNum == response.page.totalpagecount) {
                                xrv_content.setLoadingMoreEnabled(false);
                            } else {
                                xrv_content.setLoadingMoreEnabled(true);
                            }

                            req.pageNum++;
                        }

                    }
                } else {
                    showToast(response.restr);
                }
                // The empty view follows the adapter's item count after every response, including
                // non-zero recodes and null pages.
                if (xrv_content.getAdapter() != null && xrv_content.getAdapter().getItemCount() != 0) {
                    rl_empty.setVisibility(View.GONE);
                } else {
                    rl_empty.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    AlbumAdapter.AlbumItemClickListener itemClickListener = new AlbumAdapter.AlbumItemClickListener() {
        @Override
        public void onItemClickListener(View view) {
            // The adapter stores the album in the clicked view's tag. needshare 3 opens its
            // detail_h5 in a web screen; otherwise only release_status 0 opens the member detail
            // screen, and other statuses do nothing.
            AlbumDetailInfo albumInfo = (AlbumDetailInfo) view.getTag();
            if (albumInfo != null) {
                if (albumInfo.needshare == 3) {
                    MyWebActivity.actionStart(mContext, albumInfo.detail_h5);
                } else {
                    if (albumInfo.release_status == 0){
                        AlbumMemeberDetailActivity.Companion.actionStart(mContext, albumInfo.albumid);
                    }
                }
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Counts a page view under umengId on every resume.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }
}
