/*
 * Abstract base for MVP dialog fragments styled as bottom sheets. onCreateView inflates the
 * subclass layout once and reuses the same rootView on later calls, running initInjector before
 * the presenter is attached. onViewCreated calls initView only for a fresh inflation.
 * onActivityCreated applies window settings from overridable hooks, the custom Dialog hides the
 * soft keyboard on dismiss, and onDestroy detaches the presenter.
 */
package com.example.modulecommon.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.modulecommon.R;
import com.example.modulecommon.mvp.MvpContract;
import com.trello.rxlifecycle3.components.support.RxAppCompatDialogFragment;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Objects;

/**
 * Dialog 封装基类
 */
public abstract class BaseDialogFragment<T extends MvpContract.MvpPresenter> extends RxAppCompatDialogFragment implements MvpContract.MvpView {

    protected View innerView;

    //主内容id
    protected abstract int getLayoutId();

    //初始化依赖注入
    protected abstract void initInjector();

    //初始化view
    protected abstract void initView(@NonNull View view);


    //根布局，复用以避免 viewpage+fragment 中重复创建
    protected View rootView;
    protected View auxView;


    /**
     * 加载布局，已存在时复用 rootView
     */
    private void inflaterView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // On the first call the layout is inflated without attaching, and initInjector runs once.
        // On a later call the cached view is removed from its old parent so it can be returned
        // again, and it is tagged so that onViewCreated skips initView.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initInjector();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            rootView.setTag(true);
        }
        //绑定view，注意：必须在initInjector后调用
        attachView();
    }

    /**
     * The presenter is not assigned in this class; attachView and detachView do nothing while it
     * is null, so subclasses must set it in initInjector before attachView runs.
     */
    @Nullable
    protected T presenter;

    /**
     * 绑定view至mvp中
     */
    private void attachView() {
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    /**
     * 解绑view至mvp监听
     */
    private void detachView() {
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Returns false before onCreateDialog has produced a dialog, and also when the dialog exists
     * but is hidden.
     */
    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNoNet() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Failure and success messages both appear as the same long toast, with nothing to tell them
     * apart visually.
     */
    @Override
    public void showFaild(String tipMsg) {
        ToastUtils.showLong(tipMsg);
    }

    @Override
    public void showSuccess(String tipMsg) {
        ToastUtils.showLong(tipMsg);
    }


    @Override
    public void onRetry() {

    }

    @Override
    public void startLoginActivity() {
    }

    /**
     * 绑定生命周期
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Delegates to RxLifecycle, so streams composed with this transformer end at the lifecycle
        // event matching the one at which they were subscribed.
        return bindToLifecycle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills this fragment's ARouter-injected fields before any view is created.
        ARouter.getInstance().inject(this);
    }


    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two SDK checks are complementary, so onAttachContext runs once per attach whichever
        // onAttach overload delivers the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            onAttachContext(context);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachContext(activity);
        }
    }

    /**
     * The defaults for these window hooks are a bottom animation, bottom gravity, full width,
     * content height and 0.6 dim; subclasses override single hooks.
     */
    protected int getAnimationStyle() {
        return R.style.BottomDialogAnimation;
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    protected float getDimAmount() {
        return 0.6f;
    }

    protected void onAttachContext(Context context){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.IndexDialog);
        super.onActivityCreated(savedInstanceState);
        // The window is configured after super.onActivityCreated. With the defaults it spans the
        // full width, is as tall as its content, sits at the bottom, dims the activity behind it
        // to 0.6 and has a transparent background, so only the layout's own drawing shows.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setDimAmount(getDimAmount());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getAttributes().gravity = getGravity();
            window.getAttributes().windowAnimations = getAnimationStyle();
            window.setLayout(getWindowWidth(), getWindowHeight());
        }
    }

    /**
     * 重置软键盘
     */

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Before the dialog closes, the keyboard is hidden through the focused view if there is
        // one, otherwise through the fragment's activity; requireNonNull throws if the fragment is
        // no longer attached.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void dismiss() {
                if (getCurrentFocus() != null) {
                    KeyboardUtils.hideSoftInput(getCurrentFocus());
                } else {
                    KeyboardUtils.hideSoftInput(Objects.requireNonNull(getActivity()));
                }
                super.dismiss();
            }
        };
    }


    //获取rootView后的初始化方法
    @Override
    public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //解决 viewpage+fragment 中的不能重复加载
        if (!(rootView.getTag() !=null)) {
            initView(view);
        }

    }

    /**
     * 创建view 为了 解决 viewpage+fragment 中的view 不能重复创建
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view on every call after the first, which makes the reuse in
        // inflaterView visible to the fragment.
        inflaterView(inflater, container);
        return rootView;

    }


    @Override
    public void onDestroy() {
        // Detaching runs before super.onDestroy, so the presenter drops this view before the
        // fragment finishes tearing down.
        detachView();
        super.onDestroy();
    }


}
