/*
 * Lets the user pick a membership product priced in points and exchange points for it. initView
 * first shows a cached point total from preferences, then wires the product list's selection
 * listener and starts two requests. loadHeadInfo replaces the total with the server value and
 * keeps headInfo for the rules dialog, and initData fills memberTypeLayout from getVipProducts.
 * to_exchange works only once a product is selected: it confirms the cost, then calls
 * exchangeMember. On a zero result code it reloads both the total and the products and offers a
 * jump to the member page.
 */
package com.dorbedor.modulemy.integral;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.api.ApiClient;
import com.example.modulecommon.entity.GainIntegralEntity;
import com.example.modulecommon.mvp.ApiObserver;
import com.example.modulecommon.mvp.ApiObserver2;
import com.example.modulecommon.mvp.BaseActivity;
import com.example.modulecommon.mvp.RxUtils;
import com.dorbedor.modulemy.IntegralApi;
import com.dorbedor.modulemy.R;
import com.dorbedor.modulemy.bean.HeadInfoEntity;
import com.dorbedor.modulemy.bean.IntegralPriceEntity;
import com.dorbedor.modulemy.view.VipIntegralLayout;
import com.renrivex.moduletools.utils.StatusBarUtils;
import com.renrivex.modulebase.api.RxSchedulers;

import java.util.List;

@Route(path = "/moduleMy/KJExchangeMemberActivity")
public class KJExchangeMemberActivity extends BaseActivity {

    private TextView integralText;
    private String selectedPriceText;
    private VipIntegralLayout memberTypeLayout;
    /**
     * Null until getHeadInfo answers; to_integral_rule returns early while it is null.
     */
    private HeadInfoEntity headInfo;

    /**
     * The product chosen in memberTypeLayout. It stays null until the listener fires, which keeps
     * to_exchange inert until then.
     */
    private IntegralPriceEntity selectedPrice;
    private int pageSize;

    /**
     * Called from initView and again after a successful exchange, so the shown total follows the
     * server. There is no onFailed override here, so a failure shows no toast from this class.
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
     * Loads the product list through unwrapListData and hands it whole to memberTypeLayout; a
     * failure shows the message as a toast.
     */
    private void initData() {
        ApiClient.createNewEntityService(IntegralApi.class)
                .getVipProducts()
                .compose(RxUtils.applySchedulers())
                .compose(RxUtils.unwrapListData())
                .subscribe(new ApiObserver2<List<IntegralPriceEntity>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        ToastUtils.showLong(msg);
                    }

                    @Override
                    public void onNext(List<IntegralPriceEntity> bean) {
                        memberTypeLayout.setData(bean);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_exchange_member;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void initView() {
        integralText = findViewById(R.id.integralPro);
        // The value stored under "integralPro" in the "settings" preferences is shown until
        // loadHeadInfo's response replaces it.
        integralText.setText(SPUtils.getInstance("settings").getInt("integralPro") + "");
        StatusBarUtils.fitStatusBar(this, findViewById(R.id.toolbar));
        memberTypeLayout = findViewById(R.id.member_type_ll);
        // Each selection stores both the product entity, used by to_exchange, and its price text.
        memberTypeLayout.setOnItemSelectListener(new VipIntegralLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(IntegralPriceEntity dataBean) {
                selectedPrice = dataBean;
                selectedPriceText = dataBean.price;
            }
        });
        // Both requests start only after the views they write into have been assigned above.
        loadHeadInfo();
        initData();
    }

    public void to_exchange(View view) {
        if (selectedPrice == null) {
            return;
        }
        // The title states the cost from selectedPrice.price. Cancel has its own button, so the
        // single extra button "确认" is position 0.
        new AlertView.Builder()
                .setCancelText("取消")
                .setOthers(new String[]{"确认"})
                .setContext(this)
                .setTitle("本次兑换会员需消耗" + selectedPrice.price + "积分，确认兑换吗？")
                .setStyle(AlertView.Style.Alert)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // The request is posted on the clicked view 300 ms after confirming.
                            // selectedPrice is read when the Runnable runs, not when the dialog
                            // was tapped.
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // No unwrap step is composed here, so onNext receives the
                                    // whole GainIntegralEntity with its result code. The product
                                    // id is sent as a string.
                                    ApiClient.createNewEntityService(ApiService2.class)
                                            .exchangeMember(selectedPrice.id + "")
                                            .compose(RxSchedulers.ioToMain())
                                            .subscribe(new ApiObserver<GainIntegralEntity>() {

                                                @Override
                                                public void catchApiException(int code, String msg) {
                                                    super.catchApiException(code, msg);
                                                    ToastUtils.showLong(msg);
                                                }

                                                @Override
                                                public void onNext(GainIntegralEntity bean) {
                                                    // Only code 0 counts as success: the total and
                                                    // product list are both reloaded and a success
                                                    // dialog is shown. Any other code ends with no
                                                    // message.
                                                    if (bean.code == 0) {
                                                        loadHeadInfo();
                                                        initData();
                                                        new AlertView.Builder()
                                                                .setCancelText("取消")
                                                                .setOthers(new String[]{"立即查看"})
                                                                .setContext(KJExchangeMemberActivity.this)
                                                                .setTitle("会员兑换成功")
                                                                .setStyle(AlertView.Style.Alert)
                                                                .setOnItemClickListener(new OnItemClickListener() {
                                                                    @Override
                                                                    public void onItemClick(Object o, int position) {
                                                                        // Position 0 is "立即查看" and opens the member page;
                                                                        // cancel just closes the dialog.
                                                                        if (position == 0) {
                                                                            ARouter.getInstance()
                                                                                    .build("/moduleVip/KJMemberActivity")
                                                                                    .navigation();
                                                                        }
                                                                    }
                                                                })
                                                                .build().show();
                                                    }
                                                }
                                            });
                                }
                            }, 300);
                        }
                    }
                })
                .build().show();
    }

    /**
     * The rules dialog needs ruleText from headInfo, so the tap is ignored until getHeadInfo has
     * answered.
     */
    public void to_integral_rule(View v) {
        if (headInfo == null) {
            return;
        }
        RuleDialogFragment f = RuleDialogFragment.navigateWithRule(headInfo.ruleText);
        f.show(getSupportFragmentManager(), "rule");
    }
}
