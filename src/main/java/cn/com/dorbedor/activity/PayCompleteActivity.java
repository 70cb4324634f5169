/*
 * Starts payment for a newly created order and shows the outcome. onCreate takes the order
 * response from saved state or the intent, sets up the views, registers a PayManager callback, and
 * starts payment only on a fresh creation. The callback and every later onStart call checkOrder,
 * which asks the server whether the order is paid and switches the screen between waiting, success
 * and failure. A payment failure also cancels the order. orderId is shared state: checkOrder and
 * cancelOrder do nothing while it is blank, and a successful cancel clears it.
 */
package cn.com.dorbedor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.base.BaseActivity;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.util.ScreenUtils2;

import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.entity.AddOrderRes;
import com.example.modulecommon.entity.BaseBean;
import com.example.modulecommon.pay2.PayManager;
import com.example.modulecommon.utils.StringUtils;
import com.renrivex.modulevip.R;
import com.umeng.analytics.MobclickAgent;

import com.android.volley.VolleyError;
import com.example.modulecommon.utils.LoginUtils;

public class PayCompleteActivity extends BaseActivity {

	PayCompleteActivity mContext;

    private TextView tv_look_order_btn;
    private ImageView iv_look_order_stauts;
    private TextView tv_look_order_desc;
    /**
     * Holds the order response, including the order id and the charge data given to PayManager; it
     * is written to the saved state so it survives recreation.
     */
    private AddOrderRes res;

    Dialog loadingDialog;
    String orderId;
    /**
     * onStart runs before onResume, so the first onStart sees true and skips checking. Every later
     * onStart, such as returning from the payment flow, calls checkOrder.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(cn.com.dorbedor.R.style.AppFullScreenTheme);

        setContentView(cn.com.dorbedor.R.layout.activity_pay_success);
        //设置状态栏
        ScreenUtils2.adjustStatusBarHeight(this);

        mContext = this;

        // After recreation the response comes from the saved state, which also marks this as a
        // non-fresh start.
        if(savedInstanceState != null && savedInstanceState.get("res") != null){
            res = (AddOrderRes) savedInstanceState.get("res");
        } else {
            res = (AddOrderRes) getIntent().getSerializableExtra("res");

            // With no order data it shows an error toast and leaves; the return skips all further
            // setup.
            if(res==null){
                showToast("数据出错");
                onBackPressed();
                return;
            }
        }

        orderId = res.orderId;
        initView();

        // Registered before payment starts. A cancel still checks the server, which may report the
        // order as paid; a failure shows the fail state and cancels the order; a success shows
        // waiting and lets the server check decide.
        PayManager.getInstance().setCallback(new PayManager.PayCallback() {
            @Override
            public void payCancel() {
                setRefresh();
                checkOrder();
                ToastUtils.showLong("取消支付");
            }

            @Override
            public void payFailed(String code) {
                setFail();
                cancelOrder();
            }

            @Override
            public void paySuccess() {
                setRefresh();
                checkOrder();
            }
        });
        // Payment starts only on a fresh creation, so a recreated activity does not launch a
        // second payment.
        if(savedInstanceState == null){
            PayManager.getInstance().pay(this, res.chargeInfo, getIntent().getStringExtra("payWay"));
        }
    }

    @Override
    protected void onResume() {
        isFirst = false;
        super.onResume();

        MobclickAgent.onEvent(mContext,"payCompleteActivity", "pageshow");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!isFirst){
            checkOrder();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stored under the key that onCreate reads back.
        outState.putSerializable("res", res);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    private void initView(){
        findViewById(R.id.back_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_look_order_btn = (TextView) findViewById(cn.com.dorbedor.R.id.tv_look_order_btn);
        iv_look_order_stauts = (ImageView) findViewById(cn.com.dorbedor.R.id.iv_look_order_stauts);
        tv_look_order_desc = (TextView) findViewById(cn.com.dorbedor.R.id.tv_look_order_desc);
    }

    private void setFail(){
        iv_look_order_stauts.setVisibility(View.VISIBLE);
        tv_look_order_desc.setVisibility(View.VISIBLE);
        tv_look_order_btn.setVisibility(View.VISIBLE);
        iv_look_order_stauts.setImageResource(cn.com.dorbedor.R.drawable.pay_fail_icon);
        tv_look_order_desc.setText("支付失败");
        tv_look_order_btn.setText("重新购买");
        tv_look_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Waiting state: the button reruns checkOrder, so the user can poll the server by hand.
     */
    private void setRefresh(){
        iv_look_order_stauts.setVisibility(View.VISIBLE);
        tv_look_order_desc.setVisibility(View.VISIBLE);
        tv_look_order_btn.setVisibility(View.VISIBLE);
        iv_look_order_stauts.setImageResource(cn.com.dorbedor.R.drawable.pay_unknow_icon);
        tv_look_order_desc.setText("等待支付结果...");
        tv_look_order_btn.setText("刷新");
        tv_look_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOrder();
            }
        });
    }

    /**
     * The button opens the order list with a null status, which shows all orders.
     */
    private void setSuccess(){
        iv_look_order_stauts.setVisibility(View.VISIBLE);
        tv_look_order_desc.setVisibility(View.VISIBLE);
        tv_look_order_btn.setVisibility(View.VISIBLE);
        iv_look_order_stauts.setImageResource(cn.com.dorbedor.R.drawable.pay_success_icon);
        tv_look_order_desc.setText("支付成功");
        tv_look_order_btn.setText("查看订单");
        tv_look_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.actionStart(mContext, null);
            }
        });
    }

    public void closeContent(){
    }

    /**
     * Blocks overlapping checks; it is cleared in both response handlers.
     */
    boolean isReqCheck = false;
    public void checkOrder(){
        // A blank id, either never set or cleared by a successful cancel, turns the check into a
        // no-op.
        if(StringUtils.isBlank(orderId)){
            return;
        }

        if(isReqCheck){
            return;
        }

        isReqCheck = true;
        showLoading();

        String req = "{\"id\":\""+orderId+"\"}";
        AppContext.instance.getHttpClient().post("https://api.shop.example/store/checkOrderPaySuccess.do", BaseBean.class, req.toString(), new NetWorkListener<BaseBean>(mContext){
            @Override
            public void onErrorResponse(VolleyError error) {
                isReqCheck = false;
                closeLoading();

                setRefresh();

                NetErrorHelper.handleError(PayCompleteActivity.this.mContext, error, PayCompleteActivity.this.mContext);
            }

            @Override
            public void onLoginResponse(BaseBean resp) {

                isReqCheck = false;
                closeLoading();

                // recode 0 means paid; any other code goes back to waiting. A null response leaves
                // the screen unchanged.
                if(resp != null){
                    if(resp.recode == 0){
                        setSuccess();
                    }else {
                        setRefresh();
                    }
                }
            }
        });
    }

    /**
     * There is no in-flight guard here. A successful cancel nulls orderId, so later onStart and
     * refresh calls stop checking this order.
     */
    public void cancelOrder(){
        if(StringUtils.isBlank(orderId)){
            return;
        }

        String req = "{\"id\":\""+orderId+"\"}";
        AppContext.instance.getHttpClient().post("https://api.shop.example/store/cancelOrder.do", BaseBean.class, req.toString(), new NetWorkListener<BaseBean>(mContext){
            @Override
            public void onErrorResponse(VolleyError error) {

                NetErrorHelper.handleError(PayCompleteActivity.this.mContext, error, PayCompleteActivity.this.mContext);
            }

            @Override
            public void onLoginResponse(BaseBean resp) {
                if(resp != null){
                    if(resp.recode == 0){
                        PayCompleteActivity.this.mContext.orderId = null;
                        setFail();
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismisses any loading dialog when a launched activity returns a result.
        closeLoading();
    }

    /**
     * res is passed as a Serializable extra, matching the getSerializableExtra call in onCreate.
     */
    public static void actionStart(Activity context, AddOrderRes res, String payWay) {
        Intent intent = new Intent(context, PayCompleteActivity.class);
        intent.putExtra("res", res);
        intent.putExtra("payWay", payWay);
        context.startActivity(intent);
    }

    public void showLoading(){
        // The dialog is created once and then reused for every check.
        if(loadingDialog == null){
            loadingDialog = LoginUtils.createLoadingDialog(this, "正在提交…");
        }

        loadingDialog.show();
    }

    public void closeLoading(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            closeContent();
        }
    }

}
