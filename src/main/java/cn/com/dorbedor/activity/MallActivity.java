/*
 * Shows the store's goods as a vertical, paged list with pull-to-refresh and load-more. onCreate
 * builds the title bar and list in initUi, then calls reqData for the first page; the list's
 * refresh and load-more callbacks call reqData again. reqData keeps one BaseReq whose pageNum
 * moves forward after each non-empty page and passes the goods to setAdapter. setAdapter creates
 * the adapter on the first data, then replaces the list for page 1 or appends later pages. Each
 * row opens goods detail, and the title-bar "订单" button opens the order list only after the login
 * check.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.base.NewCommonAdapter;
import cn.com.dorbedor.base.NewViewHolder;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.BaseReq;
import cn.com.dorbedor.model.GoodsNomalInfo;
import cn.com.dorbedor.model.MallStoreIndexRes;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 商城首页
 */
@Route(path = "/app/MallActivity")
public class MallActivity extends BaseActivity {

    private MallActivity mContext;
    private View root;
    private XRecyclerView xrv_content;
    BaseReq req;
    /**
     * True while a store request is in flight, and cleared in both network callbacks, so reqData
     * sends at most one request at a time.
     */
    boolean reqData;
    NewCommonAdapter adapter;
    /**
     * Design size of a goods image; rows keep this 375:174 ratio at any screen width.
     */
    final float designWidth = 375;
    final float designHeight = 174;
    int item_w;
    int item_h;

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, MallActivity.class);
        context.startActivity(intent);
    }

    private void initUi() {
        item_w = AppContext.instance.getScreenWidth();
        // Height follows the design ratio and the cast truncates, e.g. width 1080 gives 1080 * 174
        // / 375 = 501.12, so 501 px.
        item_h = (int) (item_w * designHeight / designWidth);

        findViewById(R.id.back_new).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(com.dorbedor.jianwen.R.id.nav_title)).setText("货栈");
        TextView tv_title_right = (TextView) findViewById(cn.com.dorbedor.R.id.tv_title_right);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setTextColor(Color.parseColor("#ff5555"));
        tv_title_right.setText("订单");
        tv_title_right.setOnClickListener(v -> {
            // Does nothing when isLogin() returns false.
            if (!isLogin()) {
                return;
            }
            MobclickAgent.onEvent(mContext, umengId, "order_click");
            OrderListActivity.actionStart(mContext, null);
        });

        xrv_content = (XRecyclerView) findViewById(R.id.xrv_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);
        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A refresh starts over at page 1, so the response replaces the list instead of
                // appending to it; if req is still null, reqData creates it at page 1 anyway.
                if (req != null)
                    req.pageNum = 1;
                reqData();
            }

            @Override
            public void onLoadMore() {
                reqData();
            }
        });
    }

    /**
     * 请求服务
     */
    private void reqData() {
        // A refresh or load-more that fires while a request is pending is dropped rather than
        // queued.
        if (reqData)
            return;
        reqData = true;
        if (req == null) {
            req = new BaseReq();
            req.pageNum = 1;
            req.pageSize = 10;
        }
        AppContext.instance.getHttpClient().post("https://api.videoapp.example/store/index.do", MallStoreIndexRes.class, req, new NetWorkListener<MallStoreIndexRes>(this) {
            @Override
            public void onLoginResponse(MallStoreIndexRes res) {
                xrv_content.refreshComplete();
                xrv_content.loadMoreComplete();
                reqData = false;
                // Only a response with recode 0 and a page is used; any other response leaves the
                // list and pageNum as they were.
                if (res != null && res.recode == 0 && res.page != null) {
                    List<GoodsNomalInfo> goodsNomalInfos = res.page.result;
                    if (null != goodsNomalInfos && goodsNomalInfos.size() > 0) {
                        // pageNum still holds the page just fetched here, so page 1 replaces the
                        // rows and any later page appends.
                        if (req.pageNum == 1) {
                            setAdapter(res.page.result, false);
                        } else {
                            setAdapter(res.page.result, true);
                        }
                        // Advanced only after a non-empty page, so an empty result makes the next
                        // load-more ask for the same page again.
                        req.pageNum = req.pageNum + 1;
                        // Load-more turns off once the adapter holds totalcount items, e.g.
                        // totalcount 23 with page size 10 gives 10, 20, then 23, and it stops
                        // after the third page.
                        if (adapter.getItemCount() == res.page.totalcount)
                            xrv_content.setLoadingMoreEnabled(false);
                        else
                            xrv_content.setLoadingMoreEnabled(true);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                xrv_content.refreshComplete();
                reqData = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }
        });
    }

    /**
     * 配置适配器
     *
     * @param datas
     * @param isLoadMore
     */
    private void setAdapter(List<GoodsNomalInfo> datas, boolean isLoadMore) {
        // The first non-empty page creates and attaches the adapter with that page as its data,
        // and isLoadMore is not used on this path.
        if (adapter == null) {
            adapter = new NewCommonAdapter<GoodsNomalInfo>(mContext, datas, cn.com.dorbedor.R.layout.item_mall_goods) {

                @Override
                public void convert(NewViewHolder holder, View itemView, GoodsNomalInfo data, int position) {
                    ImageView iv_goods_icon = holder.getView(cn.com.dorbedor.R.id.iv_goods_icon);
                    ImageView iv_goods_filter = holder.getView(cn.com.dorbedor.R.id.iv_goods_filter);
                    TextView tv_goods_content = holder.getView(cn.com.dorbedor.R.id.tv_goods_content);
                    //动态设置图片尺寸
                    iv_goods_icon.getLayoutParams().height = item_h;
                    iv_goods_icon.getLayoutParams().width = item_w;
                    iv_goods_filter.getLayoutParams().height = item_h;
                    iv_goods_filter.getLayoutParams().width = item_w;
                    ImageLoader.getInstance().displayImage(data.imageUrl, iv_goods_icon, ImageOptions.mallListOptions(), mContext);
                    tv_goods_content.setText(data.content);
                    // Rows are recycled, so the click listener reads the goods from the view's
                    // tag, which always holds the item last bound to that row.
                    itemView.setTag(data);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GoodsNomalInfo goodsClick = (GoodsNomalInfo) v.getTag();
                            if (goodsClick != null) {
                                MobclickAgent.onEvent(mContext, umengId, "goods_click_" + goodsClick.goodsId);
                                GoodsDetailActivity.actionStart(mContext, goodsClick.goodsId);
                            }
                        }
                    });
                }
            };
            xrv_content.setAdapter(adapter);
        } else {
            if (isLoadMore) {
                adapter.AppendDatas(datas);
            } else {
                adapter.setDatas(datas);
            }
        }
    }

    /**
     * Event id that this screen passes to every MobclickAgent call.
     */
    public static final String umengId = "mallActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_mall);
        ScreenUtils2.adjustStatusBarAndBackground(this);
        // Must be set before initUi and reqData, because their listeners and callbacks use
        // mContext.
        this.mContext = this;
        initUi();
        reqData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

}
