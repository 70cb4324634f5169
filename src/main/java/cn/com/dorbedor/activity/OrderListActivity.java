/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, optionally filtered by an
 * order status passed in the launch intent. onCreate reads that status, builds the views in init
 * and calls reqData, which posts a page request and hands the rows to setAdapter. Refresh resets
 * the page number to 1; load-more sends the number that was already advanced after the previous
 * page. Each row's buttons depend on the order's numeric status and lead to a shipping reminder,
 * the logistics dialog, deletion after confirmation, or the comment screen. Boolean flags stop
 * each network action from overlapping itself, and a subscribed event marks commented orders as
 * appraised.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.com.dorbedor.model.FindOrderPageReq;
import cn.com.dorbedor.model.FindOrderPageRes;
import cn.com.dorbedor.model.OrderInfo;
import cn.com.dorbedor.model.event.CommnetEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.ExpressDetailDialog;

import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.LoginNavigator;
import com.renrivex.moduletools.weight.xrecyclerview.XRecyclerView;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.example.modulecommon.utils.LoginUtils;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate before any request, because listeners, dialogs and
     * navigation calls use it as their context.
     */
    private OrderListActivity mContext;

    private View rl_empty;
    /**
     * Created on the first reqData call and kept for the activity's life; pageNum always names the
     * next page to fetch and only advances after a successful, non-empty page.
     */
    FindOrderPageReq req;
    /**
     * Stays null until the first non-empty page arrives, which is why every empty-view check tests
     * it for null first.
     */
    NewCommonAdapter adapter;
    private XRecyclerView xrv_content;
    /**
     * In-flight guards: isReqData for page requests, isDel for deletions, isTixing for shipping
     * reminders. Each one is cleared in both the success and the error path, so a failed call does
     * not block later ones.
     */
    boolean isReqData,isDel,isTixing;
    private ExpressDetailDialog dlg;

    /**
     * Comes from the "orderStatus" extra and may be null, in which case the all-orders title is
     * shown and null is sent in the request.
     */
    private String orderStatus;
    public static final String umengId = "orderListActivity";

    /**
     * When not logged in, it opens the login flow instead of this screen. A null orderStatus means
     * all orders, which is how PayCompleteActivity opens it.
     */
    public static void actionStart(Activity context, String orderStatus) {
        if (!LoginUtils.isLoggedIn()){
            LoginNavigator.getInstance().login(context);
            return;
        }
        Intent intent = new Intent(context,OrderListActivity.class);
        intent.putExtra("orderStatus", orderStatus);
        context.startActivity(intent);
    }

    private void init(){
        TextView tvTitle = (TextView) findViewById(cn.com.dorbedor.R.id.tv_title);
        rl_empty = findViewById(cn.com.dorbedor.R.id.rl_empty);

        // Picks the title from the status string. Only "shipped", "tocomment" and "finish" are
        // matched, so null or any other value falls through to the all-orders title.
        if("shipped".equals(orderStatus)){
            tvTitle.setText("已发货");
        }
        else if("tocomment".equals(orderStatus)){
            tvTitle.setText("待评价");
        }
        else if("finish".equals(orderStatus)){
            tvTitle.setText("已完成");
        } else {
            tvTitle.setText("全部订单");
        }

        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xrv_content = (XRecyclerView) findViewById(cn.com.dorbedor.R.id.xrv_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_content.setLayoutManager(layoutManager);

        xrv_content.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the list instead of appending to
                // it. If req is still null, reqData creates it with page 1 anyway.
                if(req != null){
                    req.pageNum = 1;
                }
                reqData();
            }

            @Override
            public void onLoadMore() {
                // Sends the current pageNum, which the previous successful response already
                // advanced. For example, after page 1 loads it is 2.
                reqData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void reqData(){
        // Drops the call while a request is pending. The pending response still completes the
        // refresh and load-more indicators.
        if(isReqData){
            return;
        }
        isReqData = true;


        // The request is built once, so orderStatus is copied into it only at this point.
        if(req == null){
            req = new FindOrderPageReq();
            req.pageNum = 1;
            req.orderStatus = orderStatus;
        }

        AppContext.instance.getHttpClient().post("https://api.shop.example/store/findOrderPage.do", FindOrderPageRes.class, req, new NetWorkListener<FindOrderPageRes>(mContext){
            @Override
            public void onErrorResponse(VolleyError error) {
                isReqData = false;
                xrv_content.refreshComplete();
                // On error, the empty view is shown only when no rows have ever loaded. Rows that
                // are already loaded stay visible.
                if(adapter == null || adapter.getDatas() == null || adapter.getDatas().size()==0){
                    rl_empty.setVisibility(View.VISIBLE);
                    xrv_content.setVisibility(View.GONE);
                }else {
                    rl_empty.setVisibility(View.GONE);
                    xrv_content.setVisibility(View.VISIBLE);
                }

                NetErrorHelper.handleError(OrderListActivity.this.mContext, error, OrderListActivity.this.mContext);
            }

            @Override
            public void onLoginResponse(FindOrderPageRes resp) {
                isReqData = false;
                xrv_content.loadMoreComplete();
                xrv_content.refreshComplete();

                // Only recode 0 with a non-empty result changes the list or the page. Any other
                // response leaves pageNum as it is, so the next load-more asks for the same page
                // again.
                if(resp != null && resp.recode == 0){
                    if(resp.page != null && resp.page.result != null && resp.page.result.size() > 0){
                        // Page 1 replaces the data and later pages append to it. Example: with
                        // pageNum 1 the rows replace the list and pageNum becomes 2; the next
                        // load-more requests page 2 and appends its rows.
                        if(req.pageNum == 1){
                            setAdapter(resp.page.result, false);

                        }else {
                            setAdapter(resp.page.result, true);
                        }

                        req.pageNum ++;

                        // Load-more is turned off only when the item count exactly equals
                        // totalcount. For example, with totalcount 25, pages of 10, 10 and 5 rows
                        // reach 25 after the third page and stop further loading.
                        if(adapter.getItemCount() == resp.page.totalcount){
                            xrv_content.setLoadingMoreEnabled(false);
                        }else {
                            xrv_content.setLoadingMoreEnabled(true);
                        }
                    }
                }

                // Runs after every response, including rejected ones, so the empty view matches
                // whatever the adapter now holds.
                if(adapter == null || adapter.getDatas() == null || adapter.getDatas().size()==0){
                    rl_empty.setVisibility(View.VISIBLE);
                    xrv_content.setVisibility(View.GONE);
                }else {
                    rl_empty.setVisibility(View.GONE);
                    xrv_content.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * The first call builds the adapter around infos and attaches it to the list, ignoring
     * isAppend. Later calls either append or replace the data.
     */
    private void setAdapter(List<OrderInfo> infos, boolean isAppend){
        if(adapter == null){
            adapter = new NewCommonAdapter<OrderInfo>(mContext, infos, cn.com.dorbedor.R.layout.item_goods_order_info) {

                @Override
                public void convert(NewViewHolder holder, View view, final OrderInfo info, int position) {
                    // The row carries its order as a tag, so the click handler reads back the
                    // order currently bound to this recycled view.
                    view.setTag(info);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            OrderInfo order = (OrderInfo) v.getTag();

                            if(order != null){
                                OrderDetailActivity.actionStart(OrderListActivity.this.mContext, order.orderId);
                            }
                        }
                    });

                    TextView tvOrderStatus = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_order_status);
                    TextView tvOrderAmount = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_order_amount);
                    ImageView ivGoodsIcon = (ImageView) holder.getView(cn.com.dorbedor.R.id.iv_goods_icon);
                    TextView tvGoodsTitle = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_goods_title);
                    TextView tvGoodsAmount = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_goods_amount);
                    TextView tvGoodsOption = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_goods_option);
                    TextView tvGoodsNum = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_goods_num);
                    TextView tvOrderBtn1 = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_order_btn1);
                    TextView tvOrderBtn2 = (TextView) holder.getView(cn.com.dorbedor.R.id.tv_order_btn2);
                    View line = holder.getView(com.renrivex.ali_oss.R.id.line);

                    tvGoodsNum.setText(info.buynum);
                    tvOrderAmount.setText(info.amount);
                    tvGoodsAmount.setText(info.goodsPrice);
                    tvGoodsTitle.setText(info.goodsTitle);
                    tvGoodsOption.setText(info.goodsSpec);
                    // Both buttons start hidden because row views are reused. Only statuses 2, 3
                    // and 4 make either one visible.
                    tvOrderBtn1.setVisibility(View.GONE);
                    tvOrderBtn2.setVisibility(View.GONE);
                    // The divider is hidden only above the first row.
                    if(position==0){
                        line.setVisibility(View.GONE);
                    }else {
                        line.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.getInstance().displayImage(info.goodsImageUrl,ivGoodsIcon, ImageOptions.listenDefaultOptions(),OrderListActivity.this.mContext);

                    // Status 2 offers a shipping reminder, status 3 opens the logistics dialog,
                    // and status 4 offers deletion plus a comment button that depends on
                    // appraised.
                    switch (info.status){
                        case 2://待发货
                            tvOrderStatus.setText("未发货");
                            tvOrderBtn1.setText("提醒发货");
                            tvOrderBtn1.setVisibility(View.VISIBLE);
                            tvOrderBtn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                            tvOrderBtn1.setTextColor(Color.parseColor("#999999"));
                            tvOrderBtn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tixing(info.orderId);
                                }
                            });
                            break;
                        case 3://待收货
                            tvOrderBtn1.setVisibility(View.VISIBLE);
                            tvOrderStatus.setText("已发货");
                            tvOrderBtn1.setText("查看物流");
                            tvOrderBtn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showWuliao(info.orderId);
                                }
                            });
                            tvOrderBtn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gold_frame);
                            tvOrderBtn1.setTextColor(Color.parseColor("#cbb86d"));

                            break;
                        case 4://已收货
                            tvOrderBtn1.setVisibility(View.VISIBLE);
                            tvOrderBtn2.setVisibility(View.VISIBLE);
                            tvOrderStatus.setText("已收货");
                            tvOrderBtn1.setText("删除订单");
                            tvOrderBtn1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //删除订单
                                    showDeleteDialog(info.orderId);
                                }
                            });
                            tvOrderBtn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                            tvOrderBtn1.setTextColor(Color.parseColor("#999999"));

                            // An appraised value of "1" shows a grey button with its listener
                            // removed, so a reused row cannot keep a listener left over from an
                            // earlier comment button.
                            if("1".equals(info.appraised)){
                                tvOrderBtn2.setText("已评价");
                                tvOrderBtn2.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                                tvOrderBtn2.setTextColor(Color.parseColor("#999999"));
                                tvOrderBtn2.setOnClickListener(null);
                            }else {
                                tvOrderBtn2.setText("评价");
                                tvOrderBtn2.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gold_frame);
                                tvOrderBtn2.setTextColor(Color.parseColor("#cbb86d"));
                                tvOrderBtn2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        comment(info.orderId, info.goodsId);
                                    }
                                });
                            }

                            break;
                    }
                }
            };
            xrv_content.setAdapter(adapter);
        } else {
            // Append adds load-more pages at the end; replace handles a refresh back to page 1.
            if(isAppend){
                adapter.AppendDatas(infos);
            } else {
                adapter.setDatas(infos);
            }
        }
    }

    /**
     * 删除订单前弹出确认框
     * @param orderId
     */
    private void showDeleteDialog(final String orderId) {
        // The order is deleted only through the positive button; the negative button just closes
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示").setMessage("确认删除")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delOrder(orderId);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除订单
     * @param orderId
     */
    private void delOrder(final String orderId){
        // Ignores further taps while a deletion is pending.
        if(isDel){
            return;
        }
        isDel = true;

        // Builds the JSON body by hand with the order id as its only field.
        String req = "{\"id\":\""+orderId+"\"}";
        AppContext.instance.getHttpClient().post("https://api.shop.example/store/deleteOrder.do", BaseBean.class, req.toString(), new NetWorkListener<BaseBean>(mContext){
            @Override
            public void onErrorResponse(VolleyError error) {
                isDel = false;
                NetErrorHelper.handleError(OrderListActivity.this.mContext, error, OrderListActivity.this.mContext);
            }

            @Override
            public void onLoginResponse(BaseBean resp) {
                isDel = false;

                if(resp != null && resp.recode == 0){
                    showToast("删除成功");
                    // Finds the first row with a matching orderId. If none matches, index stays -1
                    // and the list is left unchanged, but it is still set again and redrawn.
                    int index = -1;
                    List<OrderInfo> list = adapter.getDatas();
                    for (int i = 0; i < list.size(); i++){
                        OrderInfo info = list.get(i);

                        if(orderId.equals(info.orderId)){
                            index = i;
                            break;
                        }
                    }

                    if(index != -1){
                        list.remove(index);
                    }

                    // The adapter is given back its own list after the row is removed, then
                    // redrawn so the removed row disappears without a reload.
                    adapter.setDatas(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 评论订单
     * @param orderId
     * @param goodsId
     */
    private void comment(String orderId, String goodsId){
        OrderCommentActivity.actionStart(mContext, orderId, goodsId);
    }

    /**
     * 显示物流信息
     * @param orderId
     */
    private void showWuliao(String orderId){
        // Each call creates a new dialog for the given order and stores it in dlg, replacing any
        // earlier one.
        dlg = new ExpressDetailDialog(mContext,orderId);
        dlg.show();
    }

    /**
     * 提醒发货
     * @param orderId
     */
    private void tixing(String orderId){
        // Sends no request. With no network it returns silently; otherwise it waits 500 ms off the
        // main thread, shows the confirmation toast only if the network is still there, and then
        // clears the flag.
        if(isTixing){
            return;
        }
        isTixing = true;

        if(!NetHelper.isNetWork(mContext)){
            isTixing = false;
            return;
        }

        new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {}

                // The toast and the flag reset run on the main thread, so isTixing is only written
                // on the UI thread after the first check.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetHelper.isNetWork(mContext)){
                            showToast("已提醒发货");
                        }

                        isTixing = false;
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied after super.onCreate but before setContentView, so the layout is inflated with
        // this theme.
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_goods_order_list);

        ScreenUtils2.adjustStatusBarAndBackground(this);

        mContext = this;
        // Registration is paired with the unregister in onDestroy; without that pairing the bus
        // would keep delivering events to a finished activity.
        EventBus.getDefault().register(this);
        orderStatus = getIntent().getStringExtra("orderStatus");

        if(!LoginUtils.isLoggedIn()){
            onBackPressed();
        }
        init();
        reqData();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Marks every row whose orderId and goodsId both match the event as appraised, then redraws,
     * so the comment button turns into the done state without reloading the page. Events that
     * arrive before the first page loads are ignored because the adapter is still null.
     */
    @Subscribe
    public void onMessageEvent(CommnetEvent event) {
        if(event != null && adapter != null){
            for (int i = 0; i < adapter.getItemCount(); i++){
                OrderInfo info = (OrderInfo) adapter.getDatas().get(i);

                if(info.orderId.equals(event.orderId) && info.goodsId.equals(event.goodsId)){
                    //标记为已评价
                    info.appraised = "1";
                }
            }
            // 执行刷新操作
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page-show analytics event on every resume, not just the first one.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }


}
