/*
 * Shows the details of one order. onCreate reads the order id from the launching intent, registers
 * for events, binds the views and posts a detail request. A successful response fills the views in
 * setData, which picks the status label and action buttons from the order status. Those buttons
 * open a delete confirmation, a delayed reminder toast, a logistics dialog or the comment screen.
 * The last fetched order is kept in info so that a matching comment event from the event bus can
 * switch the comment button to its rated look.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import cn.com.dorbedor.model.FindOrderDetailRes;
import cn.com.dorbedor.model.OrderInfo;
import cn.com.dorbedor.model.event.CommnetEvent;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.widget.ExpressDetailDialog;

import com.android.volley.VolleyError;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Event id sent with "pageshow" to the analytics call in onResume, so every resume of this
     * page is counted.
     */
    public static final String umengId = "orderDetailActivity";

    /**
     * Always this activity, assigned in onCreate and used as the context for dialogs, network
     * listeners, the image loader and the comment screen launch.
     */
    OrderDetailActivity mContext;
    private ImageView iv_goods_icon;
    private TextView tv_goods_title;
    private TextView tv_goods_amount;
    private TextView tv_goods_option;
    private TextView tv_goods_num;

    private TextView tv_order_amount;
    private TextView tv_order_status;
    private TextView tv_order_btn1;
    private TextView tv_order_btn2;
    private TextView tv_user_message;

    private TextView tv_address_username;
    private TextView tv_address_phone;
    private TextView tv_address_detail;

    private TextView tv_order_id;
    private TextView tv_order_time;
    /**
     * 订单id
     */
    private String orderid;
    /**
     * Logistics dialog created on the first tap in showWuliao and reused after that, so it keeps
     * the order id it was first built with.
     */
    private ExpressDetailDialog dialog;

    /**
     * 防止点击过快
     */
    boolean isTixing;
    /**
     * Each of isTixing, isDel and isReqData is set when its action starts and checked first, so
     * taps made while that action is pending return at once.
     */
    boolean isDel;
    boolean isReqData;

    /**
     * Maps text to full-width form. A space becomes the ideographic space U+3000, and any other
     * char below 127 is shifted by 65248 (0xFEE0); for example 'A' (65) becomes 65313, which is
     * U+FF21. Chars from 127 up are copied unchanged.
     */
    public static String ToSBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = '　';
            } else if (c[i] < '\177') {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * The id travels under the "orderid" extra, which onCreate reads back.
     */
    public static void actionStart(Activity context, String orderid) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("orderid", orderid);
        context.startActivity(intent);
    }

    OrderInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so that the layout is inflated with it.
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);
        setContentView(cn.com.dorbedor.R.layout.activity_order_detail);
        ScreenUtils2.adjustStatusBarHeight(this);

        mContext = this;
        orderid = getIntent().getStringExtra("orderid");
        // A blank id sends the user back, since no detail request could name an order.
        if (StringUtils.isBlank(orderid)) {
            onBackPressed();
        }
        // Paired with the unregister in onDestroy; while registered, onMessageEvent receives
        // comment events.
        EventBus.getDefault().register(this);
        initView();
        reqData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");

        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_order_status = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_status);
        tv_order_amount = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_amount);
        iv_goods_icon = (ImageView) findViewById(cn.com.dorbedor.R.id.iv_goods_icon);
        tv_goods_title = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_title);
        tv_goods_amount = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_amount);
        tv_goods_option = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_option);
        tv_goods_num = (TextView) findViewById(cn.com.dorbedor.R.id.tv_goods_num);
        tv_order_btn1 = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_btn1);
        tv_order_btn2 = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_btn2);
        tv_user_message = (TextView) findViewById(cn.com.dorbedor.R.id.tv_user_message);
        tv_address_username = (TextView) findViewById(cn.com.dorbedor.R.id.tv_address_username);
        tv_address_phone = (TextView) findViewById(cn.com.dorbedor.R.id.tv_address_phone);
        tv_address_detail = (TextView) findViewById(cn.com.dorbedor.R.id.tv_address_detail);
        tv_order_id = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_id);
        tv_order_time = (TextView) findViewById(cn.com.dorbedor.R.id.tv_order_time);
        findViewById(cn.com.dorbedor.R.id.iv_arrow).setVisibility(View.GONE);

    }


    /**
     * Posts the order id to the detail endpoint and hands a usable result to setData. The
     * isReqData flag blocks a second request until the first one answers.
     */
    private void reqData() {
        if (isReqData) {
            return;
        }
        isReqData = true;
        String url = "https://api.shop.example/store/findOrderDetail.do";
        // The JSON body is built by concatenation; for example, id 123 gives {"id":"123"}.
        String body = "{\"id\":\"" + orderid + "\"}";
        NetWorkListener<FindOrderDetailRes> nwl = new NetWorkListener<FindOrderDetailRes>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The flag is cleared on both error and success, so a later call can request
                // again.
                isReqData = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(FindOrderDetailRes data) {
                isReqData = false;
                // The views change only for recode 0 with a non-null obj; any other reply leaves
                // the page as it was.
                if (data != null && data.recode == 0) {
                    if (data.obj != null) {
                        setData(data.obj);
                    }
                }
            }

        };
        AppContext.instance.getHttpClient().post(url, FindOrderDetailRes.class, body, nwl);

    }


    /**
     * Copies order fields into the views, then configures the status text and buttons. It also
     * stores the order so the click handlers and onMessageEvent can read its ids.
     */
    private void setData(final OrderInfo info) {
        this.info = info;
        tv_goods_num.setText(info.buynum);
        tv_order_amount.setText(info.amount);
        tv_goods_amount.setText(info.goodsPrice);
        tv_goods_title.setText(info.goodsTitle);
        tv_goods_option.setText(info.goodsSpec);
        tv_order_id.setText(info.orderno);
        tv_order_time.setText(info.intime);
        // A blank remark hides the message line completely instead of showing an empty label.
        if (StringUtils.isBlank(info.remark)) {
            tv_user_message.setVisibility(View.GONE);
        } else {
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor("#999999"));
            ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor("#323232"));
            SpannableStringBuilder ssb = new SpannableStringBuilder("买家留言: ");
            int fstart = ssb.length();
            ssb.append(info.remark);
            int fend = ssb.length();

            // Colours by offset. With remark "hi", the six-char prefix spans 0 to 6 in grey
            // #999999 and the remark spans 6 to 8 in dark #323232.
            ssb.setSpan(fcs1, 0, fstart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(fcs2, fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_user_message.setText(ssb);
            tv_user_message.setVisibility(View.VISIBLE);
        }
        ImageLoader.getInstance().displayImage(info.goodsImageUrl, iv_goods_icon, ImageOptions.listenDefaultOptions(), mContext);
        // With no address, the three address views keep their layout defaults.
        if (info.address != null) {
            tv_address_detail.setText(info.address.showAddr);
            tv_address_phone.setText(info.address.contactPhone);
            tv_address_username.setText(info.address.contactName);
        }

        // Only status 2 (not shipped), 3 (shipped) and 4 (received) are handled. Any other value
        // leaves the status text and buttons as the layout set them. Each branch replaces btn1's
        // click listener.
        switch (info.status) {
            case 2:
                tv_order_status.setText("未发货");
                tv_order_btn1.setText("提醒发货");
                tv_order_btn1.setVisibility(View.VISIBLE);

                tv_order_btn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                tv_order_btn1.setTextColor(Color.parseColor("#999999"));
                tv_order_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tixing(info.orderId);
                    }
                });
                break;
            case 3:
                tv_order_btn1.setVisibility(View.VISIBLE);
                tv_order_status.setText("已发货");
                tv_order_btn1.setText("查看物流");
                tv_order_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showWuliao(info.orderId);
                    }
                });
                tv_order_btn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gold_frame);
                tv_order_btn1.setTextColor(Color.parseColor("#cbb86d"));
                break;
            case 4:
                tv_order_btn1.setVisibility(View.VISIBLE);
                tv_order_btn2.setVisibility(View.VISIBLE);
                tv_order_status.setText("已收货");
                tv_order_btn1.setText("删除订单");
                tv_order_btn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(info.orderId);
                    }
                });
                tv_order_btn1.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                tv_order_btn1.setTextColor(Color.parseColor("#999999"));
                // The string "1" means already rated. The grey rated style gets no click listener,
                // so tapping it does nothing.
                if ("1".equals(info.appraised)) {
                    tv_order_btn2.setText("已评价");
                    tv_order_btn2.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                    tv_order_btn2.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_order_btn2.setText("评价");
                    tv_order_btn2.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gold_frame);
                    tv_order_btn2.setTextColor(Color.parseColor("#cbb86d"));
                    tv_order_btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            comment(info.orderId, info.goodsId);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The positive button leads to delOrder; the negative button only closes the dialog.
     */
    private void showDeleteDialog(final String orderId) {
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确认删除")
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
     */
    private void delOrder(String orderId) {
        // Drops a second delete while one is in flight; isDel is cleared in both callbacks.
        if (isDel) {
            return;
        }
        isDel = true;

        String url = "https://api.shop.example/store/deleteOrder.do";
        String body = "{\"id\":\"" + orderid + "\"}";
        NetWorkListener<BaseBean> nwl = new NetWorkListener<BaseBean>(this) {

            @Override
            public void onErrorResponse(VolleyError error) {
                isDel = false;
                NetErrorHelper.handleError(mContext, error, mContext);
            }

            @Override
            public void onLoginResponse(BaseBean data) {
                isDel = false;
                // On success the page shows a toast and closes, because the deleted order has
                // nothing left to show.
                if (data != null && data.recode == 0) {
                    OrderDetailActivity.this.showToast("删除成功");
                    OrderDetailActivity.this.onBackPressed();
                }
            }

        };
        AppContext.instance.getHttpClient().post(url, BaseBean.class, body, nwl);

    }


    /**
     * Shows the cached logistics dialog, building it with this order id if it does not exist yet.
     */
    private void showWuliao(String orderId) {
        if (dialog == null) {
            dialog = new ExpressDetailDialog(mContext, orderId);
        }
        dialog.show();
    }

    /**
     * The reminder needs a network check both at the tap and again after 500 ms. It runs the wait
     * on a new thread so the UI stays responsive, then shows the toast and clears isTixing on the
     * UI thread.
     */
    private void tixing(String orderId) {
        if (isTixing) {
            return;
        }
        isTixing = true;
        if (NetHelper.isNetWork(mContext)) {
            new Thread(){
                @Override
                public void run() {
                    try {
                        // An interrupt only cuts the wait short; the UI step still runs.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                    }
                    // The toast and the flag reset are done on the UI thread because they touch
                    // the activity from a background thread.
                    mContext.runOnUiThread(new Runnable() {
                        public void run() {
                            if (NetHelper.isNetWork(mContext)) {
                                showToast("已提醒发货");
                            }
                            isTixing = false;
                        }
                    });
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so that no event reaches a destroyed activity's
        // views.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the comment screen for this order and item; a matching CommnetEvent later marks the
     * button as rated.
     */
    private void comment(String orderid, String goodsid) {
        OrderCommentActivity.actionStart(mContext, orderid, goodsid);
    }

    /**
     * Runs when a comment event arrives. It updates only after setData has stored an order, and
     * only when both the order id and the item id match.
     */
    @Subscribe
    public void onMessageEvent(CommnetEvent event) {
        if (event != null) {
            if (info != null) {
                if (info.orderId.equals(event.orderId) && info.goodsId.equals(event.goodsId)) {
                    // Updating info.appraised as well as the button keeps the model consistent
                    // with what is shown.
                    info.appraised = "1";
                    tv_order_btn2.setText("已评价");
                    tv_order_btn2.setBackgroundResource(cn.com.dorbedor.R.drawable.shape_gray69_round_frame);
                    tv_order_btn2.setTextColor(Color.parseColor("#999999"));
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page view with this page's event id on every resume, not just the first.
        MobclickAgent.onEvent(mContext, umengId, "pageshow");
    }

}
