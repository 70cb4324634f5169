/*
 * Shows a full-screen privacy consent dialog. initView binds the layout, colors the notice text
 * and adds two tappable agreement links, and each link fetches a document list and opens the first
 * URL in the web route. The agree button stores true under the agree_privacy_rule preference,
 * calls the registered AgreementListener and dismisses. The disagree button opens
 * UnagreeConfrimDialogFragment with the same listener, stores false and dismisses. The static
 * shown flag is true between onCreate and onDestroyView, and instances come from newInstance or
 * from the ARouter route declared on the class.
 */
package com.example.modulecommon.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.ApiService2;
import com.example.modulecommon.entity.DealBean;
import com.example.modulecommon.api.ApiClient;
import com.renrivex.modulebase.api.RxSchedulers;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.ExceptionHandlerHelper;

import io.reactivex.functions.Consumer;

/**
 * The route path must equal the string used in newInstanceFromRouter, since that method looks the
 * fragment up by this path.
 */
@Route(path = "/moduleCommon/PrivacyRuleDialogFragment")
public class PrivacyRuleDialogFragment extends DialogFragment implements View.OnClickListener {

    private TextView ruleText;
    private TextView scanAllText;
    private TextView agreeBtn;
    private TextView noAgreeBtn;
    private ImageView closeImage;
    private LinearLayout ruleLayout;

    /**
     * Set through setAgreeListener and may stay null, in which case agreeing only saves the
     * preference and dismisses.
     */
    private AgreementListener agreeListener;
    /**
     * Static, so every instance shares it: any instance's onDestroyView sets it to false, even
     * while another instance is still open.
     */
    public static boolean shown;

    //提供一种外部接口，供模块间通讯使用
    public static PrivacyRuleDialogFragment newInstanceFromRouter() {
        // navigation() returns an Object, so the cast holds only while the route path maps to this
        // class.
        return (PrivacyRuleDialogFragment) ARouter.getInstance().build("/moduleCommon/PrivacyRuleDialogFragment").navigation();
    }

    /**
     * With null args no arguments bundle is set, so getArguments() stays null for this instance.
     */
    public static PrivacyRuleDialogFragment newInstance(Bundle args) {
        PrivacyRuleDialogFragment instance = new PrivacyRuleDialogFragment();
        if (args != null) {
            instance.setArguments(args);
        }
        return instance;
    }

    /**
     * Called at the end of initView, after the buttons are looked up; calling it earlier would hit
     * null fields.
     */
    private void bindClickListeners() {
        agreeBtn.setOnClickListener(this);
        noAgreeBtn.setOnClickListener(this);
    }

    private void initData() {
        loadPrivacyDataNew();
    }

    private void loadPrivacyDataNew() {
    }

    /**
     * 功能描述：提供初始化view的统一方法，可以进行初始化操作，例如初始化布局控件，设置默认点击事件等
     */
    private void initView(View view) {
        ruleLayout = view.findViewById(R.id.rule_ll);
        agreeBtn = view.findViewById(R.id.agree_btn);
        noAgreeBtn = view.findViewById(R.id.no_agree_btn);
        ruleText = view.findViewById(R.id.rule_txt);
        ViewGroup.LayoutParams layoutParams = ruleLayout.getLayoutParams();
        // Scales a 260-unit design width against a 375-unit screen. On a 1080 px screen, 1080 *
        // 260 = 280800, and 280800 / 375 = 748 px after integer division. Multiplying first
        // matters, because 260 / 375 alone would truncate to 0.
        layoutParams.width = ScreenUtils.getScreenWidth() * 260 / 375;
        // SpanUtils applies each setForegroundColor to the segment appended just before it, so
        // only the bracketed title gets the accent color; create() writes the result into
        // ruleText.
        SpanUtils.with(ruleText).append("我们深知个人信息对您的重要性，我们依据最新的监管要求，更新了")
                .setForegroundColor(Color.parseColor("#333333"))
                .append("《用户隐私协议》")
                .setForegroundColor(Color.parseColor("#f4d35e"))
                .append("尽力保护您的个人信息安全。")
                .setForegroundColor(Color.parseColor("#333333"))
                .create();

        scanAllText = view.findViewById(R.id.scan_all);

        // A transparent highlight stops the TextView from drawing a colored background over a link
        // while it is pressed.
        scanAllText.setHighlightColor(Color.TRANSPARENT);
        SpanUtils spanUtils = SpanUtils.with(scanAllText)
                .append("查看完整版").append("《示例用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Tapping this link requests getDeal(2). When code is 0, it opens the url
                        // of the first returned entry in /app/WebActivity under the web_url extra;
                        // any other code shows the server message as a toast.
                        ApiClient.createEntityService(ApiService2.class).getDeal(2)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new Consumer<DealBean>() {
                                    @Override
                                    public void accept(DealBean data) throws Exception {
                                        if (data.code == 0) {
                                            String urlUserAgreement = data.data.get(0).url;
                                            ARouter.getInstance().build("/app/WebActivity").withString("web_url", urlUserAgreement).navigation();
                                        } else {
                                            ToastUtils.showLong(data.message);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.toString();
                                    }
                                });
                    }

                    // Overriding without calling super keeps ClickableSpan's default link color
                    // and underline off, so the link is drawn plain in #666666.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#666666"));
                    }
                })
                .append("《用户隐私协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Same flow as the first link, but it requests getDeal(9) and opens that
                        // entry's url.
                        ApiClient.createEntityService(ApiService2.class).getDeal(9)
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new Consumer<DealBean>() {
                                    @Override
                                    public void accept(DealBean data) throws Exception {
                                        if (data.code == 0) {
                                            String urlUserPrivacy = data.data.get(0).url;
                                            ARouter.getInstance().build("/app/WebActivity").withString("web_url", urlUserPrivacy).navigation();
                                        } else {
                                            ToastUtils.showLong(data.message);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.toString();
                                    }
                                });
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(Color.parseColor("#666666"));
                    }
                });
        // create() writes the built text, including both click spans, into scanAllText.
        spanUtils.create();
        bindClickListeners();
    }

    /**
     * 设置同意协议的回调
     * @param agreeListener 定义的接口回调，供其它业务模块使用
     * @return 返回当前fragment对象
     */
    public PrivacyRuleDialogFragment setAgreeListener(AgreementListener agreeListener) {
        // Returns this so the listener can be set in the same chain that creates and shows the
        // dialog.
        this.agreeListener = agreeListener;
        return this;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so initView has already bound the views when initData is
        // called.
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.agree_btn) {//同意点击处理
            // The preference is written before the callback, so the listener already sees true if
            // it reads agree_privacy_rule.
            SPUtils.getInstance().put("agree_privacy_rule", true);
            if (agreeListener != null) {
                agreeListener.agreed();
            }
            dismiss();
        } else if (id == R.id.no_agree_btn) {
            // The confirm dialog is shown through the activity's fragment manager and receives the
            // same listener; getActivity() must be non-null at this point.
            UnagreeConfrimDialogFragment.navigate()
                    .setAgreeCallback(agreeListener)
                    .show(getActivity().getSupportFragmentManager(), "confirm_dialog");

            SPUtils.getInstance().put("agree_privacy_rule", false);
            // Dismisses only while the dialog exists and is visible.
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because DialogFragment reads it when it creates the dialog, which
        // happens after onCreate.
        shown = true;
        //设置为全屏dialog
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.privacy_rule_layout, container);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass tears down the view.
        shown = false;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        //点击外部不可以取消dialog
        getDialog().setCanceledOnTouchOutside(false);

        // Returning false leaves every key, including back, to the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        // Window sizing happens in onStart because the dialog and its window exist by then.
        // MATCH_PARENT on both sides with center gravity fills the screen, and the layout centers
        // the narrower rule panel.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // 宿主已销毁时不再显示
        if (Build.VERSION.SDK_INT > 16) {
            if (manager.isDestroyed()) {
                return;
            }
        }
        // super.show commits a fragment transaction, which can throw, for example after the host
        // has saved its state. The exception goes to the shared ExceptionHandler if one is
        // registered and is otherwise dropped.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            ExceptionHandler errorListener = ExceptionHandlerHelper.getInstance();
            if (errorListener != null) {
                errorListener.onException(e);
            }
        }
    }

    /**
     * Implemented by callers to run code once the user has agreed; it is also passed on to the
     * confirm dialog.
     */
    public interface AgreementListener {
        void agreed();
    }

    private void placeholder(int a, int b) {
    }
}
