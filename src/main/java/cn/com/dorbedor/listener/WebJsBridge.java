/*
 * Lets JavaScript in a WebView call into the app. get_ua returns the app's user agent.
 * nativeCallback parses a JSON command and, on the UI thread, acts on its type: it opens a screen,
 * starts WEIXIN authorization, shows a share sheet or shows a buy sheet. Picking a payment in the
 * buy sheet submits a VIP order behind a loading dialog and hands the returned charge info to
 * PayManager. Authorization results go back to the page by loading a javascript: URL.
 */
package cn.com.dorbedor.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.activity.AlbumMemeberDetailActivity;
import cn.com.dorbedor.activity.GoodsDetailActivity;
import cn.com.dorbedor.base.IToastManager;
import cn.com.dorbedor.model.WebjsNative;
import cn.com.dorbedor.net.NetErrorHelper;
import cn.com.dorbedor.net.NetWorkListener;
import cn.com.dorbedor.net.VolleyHttpClient;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.ShareHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.entity.AddOrderRes;
import com.example.modulecommon.entity.ShareInfo;
import com.example.modulecommon.entity.SubmitVIPOrderReq;
import com.example.modulecommon.pay2.PayManager;
import com.example.modulecommon.utils.LoginNavigator;
import com.example.modulecommon.utils.StringUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.Map;
import com.example.modulecommon.utils.LoginUtils;

public class WebJsBridge {
    /**
     * Context for dialogs, toasts, navigation and payment, and the activity whose UI thread runs
     * nativeCallback's work.
     */
    Activity activity;
    /**
     * Created lazily by showLoading and reused for every later submission.
     */
    Dialog loadingDialog;
    IToastManager toastManager;
    private final Gson gson;
    /**
     * Holds the latest buy sheet so its click handlers can dismiss it; each showBuyDialog call
     * builds a new one.
     */
    AlertDialog buyDialog;
    /**
     * May be null; it is only told that a payment option was tapped.
     */
    BuyClickListener buyListener;
    private AlertDialog shareDialog;
    WebView webView;

    public WebJsBridge(Activity activity, WebView webView,BuyClickListener buyListener,IToastManager toastManager) {
        this.activity = activity;
        this.toastManager = toastManager;
        gson = new Gson();
        this.webView = webView;
        this.buyListener = buyListener;
    }

    //支付
    private void pay(String payType, final WebjsNative webjs) {

        showLoading();
        final SubmitVIPOrderReq submitVIPOrder = new SubmitVIPOrderReq();

        // The amount arrives from the page as text and must parse as a double, e.g. "9.9" becomes
        // 9.9; a non-numeric value sends no order.
        try{
            submitVIPOrder.amount = Double.parseDouble(webjs.amount);
        }catch (NumberFormatException e){
            return;
        }

        submitVIPOrder.goodsDescr = webjs.goodsDescr;
        // Orders from this bridge are always of type album; payType is the string picked in the
        // buy sheet.
        submitVIPOrder.orderType = "album";
        submitVIPOrder.payType = payType;
        submitVIPOrder.goodsId = webjs.goodsId;

        AppContext.instance.getHttpClient().post("https://api.wokanjian.com.cn/vip/submitVIPOrder.do", AddOrderRes.class, submitVIPOrder, new NetWorkListener<AddOrderRes>
                (activity) {

            @Override
            public void onLoginResponse(AddOrderRes result) {

                // The loading dialog closes before recode is checked, so it closes on success and
                // on failure.
                WebJsBridge.this.dismissLoading();
                // recode 0 means the order was created: its chargeInfo and the same payType go to
                // PayManager, whose callback only shows a toast for each outcome. Any other recode
                // shows restr.
                if (result.recode == 0) {

                    PayManager.getInstance().setCallback(new PayManager.PayCallback() {
                        @Override
                        public void payCancel() {
                            ToastUtils.showShort("取消支付");
                        }

                        @Override
                        public void payFailed(String error) {
                            ToastUtils.showShort("支付失败");
                        }

                        @Override
                        public void paySuccess() {
                            ToastUtils.showShort("支付成功");
                        }
                    }).pay(WebJsBridge.this.activity, result.chargeInfo, payType);

                } else {
                    Toast.makeText(WebJsBridge.this.activity, result.restr, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                WebJsBridge.this.dismissLoading();
                // Network errors go to NetErrorHelper together with the bridge's toast manager.
                NetErrorHelper.handleError(WebJsBridge.this.activity, error, WebJsBridge.this.toastManager);
            }
        });
    }

    //显示购买专辑dialog
    private void showBuyDialog(final WebjsNative webjs) {
        // Buying needs a logged-in user; otherwise the login screen opens and no sheet is shown.
        if (!LoginUtils.isLoggedIn()) {
            LoginNavigator.getInstance().login(activity);
            return;
        }
        buyDialog = new AlertDialog.Builder(activity, R.style.mydialog).create();
        // Showing the dialog first lets AlertDialog install its own content, which the window's
        // content view then replaces below. The show at the end keeps the already visible dialog
        // up.
        buyDialog.show();
        buyDialog.setCanceledOnTouchOutside(true);
        Window window = buyDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The sheet is full width, anchored at the bottom, sized to its content and animated with
        // bottomToWindow.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setContentView(R.layout.dialog_buy_mode);
        window.setWindowAnimations(R.style.bottomToWindow);
        //微信支付
        window.findViewById(R.id.ll_buy_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is told before pay runs; both payment rows pass true.
                if (null != buyListener)
                    buyListener.onBuyClick(true);
                // The pay-type string picks the channel both for the server order and for
                // PayManager.
                pay("new_wxpay", webjs);
                buyDialog.dismiss();
            }
        });

        //支付宝
        window.findViewById(R.id.ll_buy_bao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != buyListener)
                    buyListener.onBuyClick(true);
                pay("new_alipay", webjs);
                buyDialog.dismiss();
            }
        });


        window.findViewById(R.id.ll_buy_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyDialog.dismiss();
            }
        });

        buyDialog.show();
    }

    public interface BuyClickListener {
        void onBuyClick(boolean isAlbum);
    }

    //显示分享
    private void showShareDialog(final ShareInfo shareInfo) {
        // A command without shareInfo shows nothing.
        if (shareInfo == null)
            return;
        shareDialog = new AlertDialog.Builder(activity, R.style.mydialog).create();
        shareDialog.show();
        shareDialog.setCanceledOnTouchOutside(true);
        Window window = shareDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Fixed height of 215 dp converted to this device's pixels, on a white background.
        lp.height = ScreenUtils2.dpToPx(activity, 215.0F);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));

        window.setContentView(R.layout.dialog_album_share);
        window.setWindowAnimations(R.style.bottomToWindow);
        TextView tvShareVipTitle = (TextView) window.findViewById(R.id.tv_share_vip_title);
        // A non-blank shareMaxFreeCount replaces the default title text.
        if (!StringUtils.isBlank(shareInfo.shareMaxFreeCount)) {
            tvShareVipTitle.setText(shareInfo.shareMaxFreeCount);

        } else {
            tvShareVipTitle.setText("分享至");
        }


        // Each share row gets a ShareWebClickListener bound to its platform, the same shareInfo
        // and dialog, and a SilentShareListener; only these two rows get share handlers here.
        window.findViewById(R.id.rl_share_weixin).setOnClickListener(new ShareWebClickListener(null, "", "", shareDialog, activity, SHARE_MEDIA.WEIXIN, shareInfo, new ShareHelper.SilentShareListener(activity)));

        window.findViewById(R.id.rl_share_quan).setOnClickListener(new ShareWebClickListener(null, "", "", shareDialog, activity, SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo, new ShareHelper.SilentShareListener(activity)));

        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

        shareDialog.show();
    }

    /**
     * Called from page JavaScript; returns the app user agent while an activity is attached,
     * otherwise null.
     */
    @JavascriptInterface
    public String get_ua() {
        if (activity != null)
            return VolleyHttpClient.getUserAgent();
        return null;
    }

    /**
     * Does nothing when no loading dialog exists yet or it is already hidden.
     */
    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog created on the first call is reused, so its text is set only once.
     */
    public void showLoading() {
        if (null == loadingDialog)
            loadingDialog = LoginUtils.createLoadingDialog(activity, "正在提交…");
        loadingDialog.show();
    }

    public void authWeixin() {
        // Fetches the WEIXIN user's profile; the data map is read only when action is 2.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Any other action, or a null map, shows the failure toast.
                if (action == 2 && data != null) {
                    String nick = (String) data.get("screen_name");
                    String unionid = (String) data.get("unionid");
                    String iconurl = (String) data.get("profile_image_url");
                    // The page is called only when the nickname is non-empty and unionid is
                    // present; otherwise nothing happens and no toast is shown.
                    if (nick != null && !nick.isEmpty() && unionid != null) {
                        // 以JSON字符串形式传参，避免拼接出可执行脚本
                        String teststr = "javascript:getStr(" + JSONObject.quote(unionid) + "," + JSONObject.quote(nick) + ")";
                        // Loading a javascript: URL runs getStr(unionid, nick) in the page
                        // currently shown.
                        webView.loadUrl(teststr);
                    }
                } else {
                    Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();

            }


        });

    }

    /**
     * JavaScript calls arrive on a WebView background thread, so parsing and dispatch are posted
     * to the UI thread; blank input is dropped before anything is posted.
     */
    @JavascriptInterface
    public void nativeCallback(final String json) {

        if (StringUtils.isBlank(json))
            return;


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Example: a JSON object with type 13 and amount, goodsDescr and goodsId fields
                // opens the buy sheet; a type not listed below does nothing.
                WebjsNative webjs = gson.fromJson(json, WebjsNative.class);
                switch (webjs.type) {
                    //会员
                    case 9:
                        ARouter.getInstance().build("/moduleVip/KJMemberActivity").navigation();
                        break;
                    //微信授权
                    case 10:
                        authWeixin();
                        break;
                    //分享
                    case 11:
                        showShareDialog(webjs.shareInfo);
                        break;
                    //打开登录页
                    case 12:
                        LoginNavigator.getInstance().login(activity);
                        break;
                    //购买专辑
                    case 13:
                        showBuyDialog(webjs);
                        break;
                    //返回上一页
                    case 14:
                        // Goes back in this WebView's history, not in the activity stack.
                        webView.goBack();
                        break;
                    //专辑会员详情
                    case 5:
                        // Types 5 and 6 both pass webjs.id to their detail screens.
                        AlbumMemeberDetailActivity.Companion.actionStart(activity, webjs.id);
                        break;
                    //商品详情
                    case 6:
                        GoodsDetailActivity.actionStart(activity, webjs.id);
                        break;
                }


            }
        });
    }
}
