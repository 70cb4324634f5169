/*
 * Adds lazy loading and visibility callbacks to an RxFragment used in pagers or show/hide
 * transactions. Hidden, resume, stop and user-visible-hint changes update a can-show flag, and
 * each change reports the combined on-screen state through onVisibleChanged; that state also
 * depends on the parent fragment. Separately, a main-thread handler runs onFirstVisiableLoad once,
 * 100 ms after the fragment first becomes user-visible, and then onVisiable. Later hints post
 * onVisiable or onInvisiable, with initState tracking the first load.
 */
package com.renrivex.modulebase.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.trello.rxlifecycle3.components.support.RxFragment;

@SuppressWarnings("ALL")
public abstract class BaseLazyFragment extends RxFragment {

    /**
     * In this class it moves from INIT_NOT to INIT_ING to INIT_FINISH only inside the handler,
     * around the onFirstVisiableLoad call.
     */
    protected byte initState = INIT_NOT;
    public final static byte INIT_NOT = 0x0;
    public final static byte INIT_ING = 0x1;
    public final static byte INIT_FINISH = 0x2;
    private boolean isCanShowing = true;
    private boolean isFirstResume = true;

    public boolean isVisibleOnScreen() {
        // Recurses upward while parents are lazy fragments; a parent of any other type is checked
        // only with isVisible.
        if (isCanShowing && getUserVisibleHint() && isVisible()) {
            if (getParentFragment() == null) {
                return true;
            } else if (getParentFragment() instanceof BaseLazyFragment) {
                return ((BaseLazyFragment) getParentFragment()).isVisibleOnScreen();
            } else {
                return getParentFragment().isVisible();
            }
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        this.isCanShowing = !hidden;
        this.onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume assumes the fragment may show; later resumes go by isVisible, which is
        // false while the fragment is hidden.
        this.isCanShowing = this.isFirstResume || isVisible();
        this.isFirstResume = false;
        this.onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isCanShowing = false;
        this.onVisibleChanged(isVisibleOnScreen());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isCanShowing = isVisibleToUser;
        this.onVisibleChanged(isVisibleOnScreen());
        // While initState is INIT_ING the first load is already running, so a visible hint queues
        // nothing.
        if (isVisibleToUser) {
            if (initState == INIT_FINISH) {
                mPriHandler.sendEmptyMessage(FLAG_ON_VISIABLE_CALLBACK);
            } else if (initState == INIT_NOT) {
                // If the hint turns false within 100 ms, the removeMessages call below cancels
                // this load, so a page swiped past quickly never loads. No other code posts this
                // message.
                mPriHandler.sendEmptyMessageDelayed(FLAG_ON_FIRST_INVISIABLE, 100L);
            }
        } else {
            if (initState == INIT_FINISH) {
                mPriHandler.sendEmptyMessage(FLAG_ON_INVISIABLE_CALLBACK);
            } else {
                mPriHandler.removeMessages(FLAG_ON_FIRST_INVISIABLE);
            }
        }
    }

    protected void onVisibleChanged(boolean isVisibleOnScreen) {
    }

    /**
     * 第一次显示到屏幕上的时候
     */
    protected void onFirstVisiableLoad() {
    }

    /**
     * 后续显示在屏幕的时候
     */
    protected void onVisiable() {
    }

    /**
     * 消失在界面的时候
     */
    protected void onInvisiable() {
    }

    private final static int FLAG_ON_FIRST_INVISIABLE = 0x3;
    private final static int FLAG_ON_VISIABLE_CALLBACK = 0x1;
    private final static int FLAG_ON_INVISIABLE_CALLBACK = 0x2;

    private Handler mPriHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FLAG_ON_VISIABLE_CALLBACK:
                    onVisiable();
                    break;
                case FLAG_ON_INVISIABLE_CALLBACK:
                    onInvisiable();
                    break;
                case FLAG_ON_FIRST_INVISIABLE:
                    // The state check drops any duplicate first-load message that was queued
                    // before the load ran.
                    if (initState == INIT_NOT) {
                        initState = INIT_ING;
                        onFirstVisiableLoad();
                        initState = INIT_FINISH;
                        // Posted rather than called directly, so onVisiable runs as a later
                        // main-thread message after onFirstVisiableLoad returns.
                        mPriHandler.sendEmptyMessage(FLAG_ON_VISIABLE_CALLBACK);
                    }
                    break;
            }
        }
    };
}
