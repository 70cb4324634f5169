// Stand-in for BasePopup 2.x (razerdp, com.github.razerdp:BasePopup; only 3.x is served, whose API differs):
// a popup over the whole window: a mask of the background colour (a tap on it dismisses), with the content view
// (from onCreateContentView) placed by the popup gravity next to the anchor, or in the window without one; the
// content plays onCreateShowAnimation when shown and onCreateDismissAnimation before it goes.
package razerdp.basepopup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Puts the content view inside a mask frame, and a tap on the mask dismisses the popup. The
 * PopupWindow holding them fills the window. delayInit creates both the content and the
 * PopupWindow, so it must run before any show or dismiss. A subclass that needs its own fields set
 * first passes delayInit true and calls it itself. Each show places the content in the window by
 * the gravity (centred when there is none), or beside the anchor clamped to the root's bounds, and
 * adds the y offset. A dismiss plays the dismiss animation and only closes once it ends.
 */
public abstract class BasePopupWindow {

    private final Context mContext;
    private final FrameLayout mMaskView;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mPopupGravity = Gravity.NO_GRAVITY;
    private int mOffsetY;
    private boolean mDismissing;

    public BasePopupWindow(Context context) {
        this(context, false);
    }

    /** delayInit: the subclass calls delayInit() when it can give its content view */
    BasePopupWindow(Context context, boolean delayInit) {
        mContext = context;
        mMaskView = new FrameLayout(context);
        mMaskView.setBackgroundColor(0x8f000000);
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (!delayInit) {
            delayInit();
        }
    }

    void delayInit() {
        mContentView = onCreateContentView();
        mContentView.setClickable(true);
        mPopupWindow = new PopupWindow(mMaskView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, new FrameLayout(mContext), false);
    }

    public BasePopupWindow setPopupGravity(int popupGravity) {
        mPopupGravity = popupGravity;
        return this;
    }

    public BasePopupWindow setBackgroundColor(int color) {
        mMaskView.setBackgroundColor(color);
        return this;
    }

    BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    public void showPopupWindow(View anchorView) {
        if (mPopupWindow.isShowing()) {
            return;
        }
        View parent = anchorView != null ? anchorView.getRootView() : null;
        if (parent == null && mContext instanceof android.app.Activity) {
            parent = ((android.app.Activity) mContext).getWindow().getDecorView();
        }
        if (parent == null) {
            return;
        }
        mMaskView.removeAllViews();
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                lp != null ? lp.width : ViewGroup.LayoutParams.WRAP_CONTENT,
                lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
        if (anchorView == null) {
            params.gravity = mPopupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : mPopupGravity;
            params.topMargin = mOffsetY;
        } else {
            placeAtAnchor(params, parent, anchorView);
        }
        mMaskView.addView(mContentView, params);
        mDismissing = false;
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        Animation showAnimation = onCreateShowAnimation();
        if (showAnimation != null) {
            mContentView.startAnimation(showAnimation);
        }
    }

    /** the popup's corner by the gravity: BOTTOM below the anchor, TOP above, LEFT to its left ...; none: below */
    private void placeAtAnchor(FrameLayout.LayoutParams params, View root, View anchor) {
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        Rect a = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(screen.width(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.height(), View.MeasureSpec.AT_MOST));
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        int gravity = Gravity.getAbsoluteGravity(mPopupGravity, anchor.getLayoutDirection());
        int x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = a.left - w;
                break;
            case Gravity.RIGHT:
                x = a.right;
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = a.centerX() - w / 2;
                break;
            default:
                x = gravity == Gravity.NO_GRAVITY ? a.left : a.centerX() - w / 2;
        }
        int y;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = a.top - h;
                break;
            case Gravity.CENTER_VERTICAL:
                y = a.centerY() - h / 2;
                break;
            default:
                y = a.bottom;
        }
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.leftMargin = Math.max(0, Math.min(x, screen.width() - w));
        params.topMargin = Math.max(0, y + mOffsetY);
    }

    public void dismiss() {
        if (!mPopupWindow.isShowing() || mDismissing) {
            return;
        }
        Animation dismissAnimation = onCreateDismissAnimation();
        if (dismissAnimation == null) {
            mPopupWindow.dismiss();
            return;
        }
        mDismissing = true;
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        mDismissing = false;
                        mPopupWindow.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContentView.startAnimation(dismissAnimation);
    }

    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
        /**
         * The stub never calls onBeforeDismiss, unlike BasePopup, where returning false keeps the
         * popup open.
         */
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
