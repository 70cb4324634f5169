/*
 * Lets the user pick a payment method from wallet, wx, alipay and hw rows, and returns the choice
 * as a code string from getPayWay. Tapping a row sets payWay, and updateCheckState redraws the
 * selected and unselected icons from it. setWalletVisible decides which rows show, based on
 * whether App.channel is "huawei". updateWalletText relabels the wallet row and picks a default
 * method. setWalletVisible should run first, because it sets isHuawei and walletVisible, which
 * updateWalletText reads.
 */
package com.renrivex.modulevip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.base.App;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.LoginUtils;

public class NewPayWayLayout extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout hwLayout, wxLayout, walletLayout, alipayLayout;
    private TextView walletRechargeTv,balanceTv;

    private View hwLine, wxLine, alipayLine;
    private ImageView walletCheckIv;

    private ImageView hwCheckIv;

    private ImageView wxCheckIv;

    private ImageView alipayCheckIv;

    /**
     * Holds one of accountPay, new_wxpay, new_alipay or hwpay; it starts on the wallet.
     */
    private String payWay = "accountPay";
    private boolean showWalletOnly = false;
    private Context context;
    private View rootView;

    /**
     * Only ever set to true, by setWalletVisible when the channel is "huawei".
     */
    private boolean isHuawei = false;
    private boolean walletVisible = true;

    public NewPayWayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView(attrs);
    }

    public NewPayWayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        rootView = LayoutInflater.from(context).inflate(R.layout.pay_way_rl, this, true);

        // With attachToRoot, inflate returns this layout, so the call targets the layout itself.
        // Setting even a null listener marks the view clickable, so taps on its empty space stop
        // here.
        rootView.setOnClickListener(null);

        walletLayout = rootView.findViewById(R.id.wallet_rl);
        walletLayout.setOnClickListener(this);

        wxLayout = rootView.findViewById(R.id.wx_rl);
        wxLayout.setOnClickListener(this);

        alipayLayout = rootView.findViewById(R.id.alipay_rl);
        alipayLayout.setOnClickListener(this);

        walletRechargeTv = rootView.findViewById(R.id.wallet_recharge_tv);
        walletRechargeTv.setOnClickListener(this);

        walletCheckIv = rootView.findViewById(R.id.wallet_check_iv);

        hwCheckIv = rootView.findViewById(R.id.hw_check_iv);
        wxCheckIv = rootView.findViewById(R.id.wx_check_iv);
        alipayCheckIv = rootView.findViewById(R.id.alipay_check_iv);

        hwLayout = rootView.findViewById(R.id.hw_rl);
        hwLayout.setOnClickListener(this);

        balanceTv = rootView.findViewById(R.id.balance_tv);

        hwLine = rootView.findViewById(R.id.hw_line);
        wxLine = rootView.findViewById(R.id.wx_line);
        alipayLine = rootView.findViewById(R.id.alipay_line);
    }

    /**
     * Only the accountPay branch changes the wallet row's visibilities: it hides the recharge link
     * and shows the check icon. The other branches only swap icons, and an unknown code leaves
     * everything unchanged.
     */
    private void updateCheckState() {
        if ("accountPay".equals(payWay)) {
            walletRechargeTv.setVisibility(GONE);
            walletCheckIv.setVisibility(VISIBLE);

            walletCheckIv.setImageResource(R.mipmap.pay_xuanzhong);

            hwCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            wxCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipayCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);

        } else if ("new_wxpay".equals(payWay)) {
            walletCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);

            hwCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            wxCheckIv.setImageResource(R.mipmap.pay_xuanzhong);
            alipayCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
        } else if ("new_alipay".equals(payWay)){
            walletCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);

            hwCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            wxCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipayCheckIv.setImageResource(R.mipmap.pay_xuanzhong);

        } else if ("hwpay".equals(payWay)) {

            walletCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);

            hwCheckIv.setImageResource(R.mipmap.pay_xuanzhong);
            wxCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipayCheckIv.setImageResource(R.mipmap.pay_weixuanzhong);
        }
    }

    public void setWalletVisible(boolean visible) {
        if ("huawei".equals(App.channel))
            isHuawei = true;

        // Stored before updateWalletText runs below, because that method returns early while the
        // wallet is hidden.
        walletVisible = visible;

        if (visible) {
            walletLayout.setVisibility(VISIBLE);
            // A null balance with showWalletOnly false gives the plain wallet label, shows the
            // recharge link and sets payWay to hwpay or new_wxpay.
            updateWalletText(null, false);
        } else {
            walletLayout.setVisibility(GONE);

            // With the wallet row gone, the default falls to the channel's own method instead of
            // accountPay.
            if (isHuawei)
                payWay = "hwpay";
            else
                payWay = "new_wxpay";
        }

        // On the huawei channel the hw row and its divider replace the wx and alipay rows and
        // their dividers.
        if (isHuawei) {
            hwLayout.setVisibility(VISIBLE);
            hwLine.setVisibility(VISIBLE);
            wxLayout.setVisibility(GONE);
            wxLine.setVisibility(GONE);
            alipayLayout.setVisibility(GONE);
            alipayLine.setVisibility(GONE);

        } else {
            hwLayout.setVisibility(GONE);
            hwLine.setVisibility(GONE);
            wxLayout.setVisibility(VISIBLE);
            wxLine.setVisibility(VISIBLE);
            alipayLayout.setVisibility(VISIBLE);
            alipayLine.setVisibility(VISIBLE);
        }

        updateCheckState();
    }

    public void updateWalletText(String balance, boolean showWalletOnly) {
        this.showWalletOnly = showWalletOnly;

        // While the wallet is hidden, the balance is ignored and payWay keeps its value; only the
        // icons are redrawn.
        if (!walletVisible) {
            updateCheckState();
            return;
        }

        // Selects the wallet as the method. updateCheckState below then hides the recharge link
        // and shows the check icon.
        if (showWalletOnly) {
            balanceTv.setText("我的钱包");
            payWay = "accountPay";
        } else {

            // The balance is shown in a larger font, followed by a smaller note that it is not
            // enough to pay. The selection then moves off the wallet.
            if (balance != null) {
                balanceTv.setText(SpanUtils.with(balanceTv)
                        .append("钱包余额：" + balance + "元").setFontSize(17, true)
                        .append("（不足支付）").setFontSize(13, true).create());
            } else
                balanceTv.setText("我的钱包");

            if (isHuawei)
                payWay = "hwpay";
            else
                payWay = "new_wxpay";

            // The row offers the recharge link in place of the check icon; onClick handles the
            // link.
            walletRechargeTv.setVisibility(VISIBLE);
            walletCheckIv.setVisibility(GONE);
        }
        updateCheckState();
    }

    public String getPayWay() {
        return payWay;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.wallet_rl) {
            payWay = "accountPay";
            updateCheckState();
        } else if (i == R.id.wx_rl) {
            payWay = "new_wxpay";
            updateCheckState();
        } else if (i == R.id.alipay_rl) {
            payWay = "new_alipay";
            updateCheckState();
        } else if (i == R.id.hw_rl) {
            payWay = "hwpay";
            updateCheckState();
        } else if (i == R.id.wallet_recharge_tv) {

            // Recharging needs a signed-in user; otherwise the login flow starts instead of the
            // account screen.
            if (LoginUtils.isLoggedIn())
                ARouter.getInstance()
                        .build("/app/MyAccountActivity")
                        .navigation();
            else
                LoginNavigator.getInstance().login(context);
        }
    }
}
