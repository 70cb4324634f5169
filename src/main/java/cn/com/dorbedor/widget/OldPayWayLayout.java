/*
 * Lets the user pick one payment method from a wallet row and wx, alipay and hw rows, and records
 * the choice as a string key in pay_way, which callers read through getPayWay. A caller first runs
 * initPayWay, which decides which rows show from its showWallet argument and from whether
 * App.channel is "huawei". The caller then reports the wallet balance through isWalletEnough. Both
 * calls, and every row tap, update pay_way and then call refreshLayout, which repaints the four
 * check icons from pay_way alone. After initPayWay, either the hw row is shown or the wx and
 * alipay rows are, never both groups.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SpanUtils;
import com.example.modulecommon.base.App;
import com.example.modulecommon.utils.LoginUtils;
import com.example.modulecommon.utils.LoginNavigator;

public class OldPayWayLayout extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    /**
     * Selection key, one of "accountPay", "new_wxpay", "new_alipay" or "hwpay"; refreshLayout
     * ignores any other value and leaves the icons as they were.
     */
    private String pay_way = "accountPay";
    /**
     * Set only by isWalletEnough; while it is false, onClick ignores taps on the wallet row, so
     * the wallet can't be chosen.
     */
    private boolean isEnough = false;
    /**
     * Turned on by initPayWay when App.channel is "huawei" and never turned off in this class; it
     * shows the hw row instead of wx and alipay, and makes "hwpay" the fallback key instead of
     * "new_wxpay".
     */
    private boolean showHw = false;
    /**
     * When false, isWalletEnough leaves the balance text and pay_way untouched.
     */
    private boolean showWallet = true;
    private RelativeLayout wallet_rl, wx_rl, alipay_rl, hw_rl;
    private ImageView wallet_check_iv, wx_check_iv, alipay_check_iv, hw_check_iv;
    private TextView wallet_recharge_tv, balance_tv;
    private View hw_line, wx_line, alipay_line;

    public OldPayWayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
    }

    public OldPayWayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // With attachToRoot true, inflate returns this layout itself, so rootView is this view and
        // the lookups below search the inflated rows.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.pay_way_rl,
                this, true);
        // Setting even a null listener makes the view clickable, so taps on blank areas are
        // consumed here instead of reaching views behind it.
        rootView.setOnClickListener(null);

        wallet_rl = (RelativeLayout) rootView.findViewById(R.id.wallet_rl);
        wallet_rl.setOnClickListener(this);
        wx_rl = (RelativeLayout) rootView.findViewById(R.id.wx_rl);
        wx_rl.setOnClickListener(this);

        alipay_rl = (RelativeLayout) rootView.findViewById(R.id.alipay_rl);
        alipay_rl.setOnClickListener(this);

        wallet_recharge_tv = (TextView) rootView.findViewById(R.id.wallet_recharge_tv);
        wallet_recharge_tv.setOnClickListener(this);

        wallet_check_iv = (ImageView) rootView.findViewById(R.id.wallet_check_iv);
        hw_check_iv = (ImageView) rootView.findViewById(R.id.hw_check_iv);
        wx_check_iv = (ImageView) rootView.findViewById(R.id.wx_check_iv);
        alipay_check_iv = (ImageView) rootView.findViewById(R.id.alipay_check_iv);

        hw_rl = (RelativeLayout) rootView.findViewById(R.id.hw_rl);
        hw_rl.setOnClickListener(this);
        balance_tv = (TextView) rootView.findViewById(R.id.balance_tv);

        hw_line = rootView.findViewById(R.id.hw_line);
        wx_line = rootView.findViewById(R.id.wx_line);
        alipay_line = rootView.findViewById(R.id.alipay_line);
    }

    private void refreshLayout() {
        // Only the wallet branch touches visibility: it hides the recharge link and brings back
        // the check icon that isWalletEnough hides when funds are short. The other branches only
        // swap images, so the wallet row keeps its short-of-funds look while another method is
        // selected.
        if ("accountPay".equals(pay_way)) {
            wallet_recharge_tv.setVisibility(View.GONE);
            wallet_check_iv.setVisibility(View.VISIBLE);
            wallet_check_iv.setImageResource(R.mipmap.pay_xuanzhong);
            hw_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            wx_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipay_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
        } else if ("new_wxpay".equals(pay_way)) {
            wallet_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            hw_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            wx_check_iv.setImageResource(R.mipmap.pay_xuanzhong);
            alipay_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
        } else if ("new_alipay".equals(pay_way)) {
            wallet_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            hw_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            wx_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipay_check_iv.setImageResource(R.mipmap.pay_xuanzhong);
        } else if ("hwpay".equals(pay_way)) {
            wallet_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            hw_check_iv.setImageResource(R.mipmap.pay_xuanzhong);
            wx_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
            alipay_check_iv.setImageResource(R.mipmap.pay_weixuanzhong);
        }
    }

    /**
     * Returns the key left by the last initPayWay, isWalletEnough or tap; before any of them it is
     * "accountPay".
     */
    public String getPayWay() {
        return pay_way;
    }

    public void initPayWay(boolean showWallet) {
        if ("huawei".equals(App.channel)) {
            showHw = true;
        }
        this.showWallet = showWallet;
        if (showWallet) {
            wallet_rl.setVisibility(View.VISIBLE);
            // Starts the wallet in the not-enough state: the fallback method is selected, the
            // recharge link is shown and the wallet check icon is hidden. Only a later
            // isWalletEnough call with true makes the wallet selectable.
            isWalletEnough(null, false);
        } else {
            // Without the wallet, pay_way goes straight to the fallback: "hwpay" on the hw
            // channel, "new_wxpay" otherwise.
            wallet_rl.setVisibility(View.GONE);
            if (showHw) {
                pay_way = "hwpay";
            } else {
                pay_way = "new_wxpay";
            }
        }

        // On the hw channel only the hw row shows; otherwise wx and alipay show and hw is hidden.
        // Each divider line follows its row.
        if (showHw) {
            hw_rl.setVisibility(View.VISIBLE);
            hw_line.setVisibility(View.VISIBLE);

            wx_rl.setVisibility(View.GONE);
            wx_line.setVisibility(View.GONE);

            alipay_rl.setVisibility(View.GONE);
            alipay_line.setVisibility(View.GONE);
        } else {
            hw_rl.setVisibility(View.GONE);
            hw_line.setVisibility(View.GONE);

            wx_rl.setVisibility(View.VISIBLE);
            wx_line.setVisibility(View.VISIBLE);

            alipay_rl.setVisibility(View.VISIBLE);
            alipay_line.setVisibility(View.VISIBLE);
        }
        refreshLayout();
    }

    /**
     * Example: isWalletEnough("12.50", false) with showHw false shows the balance with the
     * shortfall note, sets pay_way to "new_wxpay", shows the recharge link and hides the wallet
     * check icon. isWalletEnough(null, true) selects "accountPay", and refreshLayout then hides
     * the link and shows the icon again.
     */
    public void isWalletEnough(String balance, boolean isEnough) {
        this.isEnough = isEnough;
        if (showWallet) {
            if (isEnough) {
                balance_tv.setText("我的钱包");
                pay_way = "accountPay";
            } else {
                if (balance != null) {
                    // Builds one styled text: the balance line at 17sp followed by the shortfall
                    // note at 13sp.
                    balance_tv.setText(SpanUtils.with(balance_tv).append("钱包余额：" + balance + "元")
                            .setFontSize(17, true)
                            .append("（不足支付）")
                            .setFontSize(13, true)
                            .create());
                } else {
                    balance_tv.setText("我的钱包");
                }
                if (showHw) {
                    pay_way = "hwpay";
                } else {
                    pay_way = "new_wxpay";
                }
                wallet_recharge_tv.setVisibility(View.VISIBLE);
                wallet_check_iv.setVisibility(View.GONE);
            }
        }
        // Runs even when showWallet is false, so the icons match pay_way after every call.
        refreshLayout();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The wallet row only selects when isEnough is true; otherwise the tap matches no branch
        // and nothing changes.
        if (id == R.id.wallet_rl && isEnough) {
            pay_way = "accountPay";
            refreshLayout();
        } else if (id == R.id.wx_rl) {
            pay_way = "new_wxpay";
            refreshLayout();
        } else if (id == R.id.alipay_rl) {
            pay_way = "new_alipay";
            refreshLayout();
        } else if (id == R.id.hw_rl) {
            pay_way = "hwpay";
            refreshLayout();
        } else if (id == R.id.wallet_recharge_tv) {
            if (LoginUtils.isLoggedIn()) {
                ARouter.getInstance().build(
                        "/app/MyAccountActivity").navigation();
            } else {
                LoginNavigator
                        .getInstance()
                        .login(mContext);
            }
        }
    }
}
