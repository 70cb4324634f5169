/*
 * Switches one screen region between its real content and three placeholder views for empty,
 * loading and error, driven by an int state. Callers first configure the content view, placeholder
 * views or layouts, text ids and texts, button listeners and the animation. Then they call a show
 * method or setState, each of which stores the state and runs updateState. The first run inflates
 * any missing placeholder from the module's default layouts, wraps the placeholders in a centered
 * RelativeLayout and inserts it into the content view's parent. Later runs only rebind texts and
 * change visibilities.
 */
package com.renrivex.moduletools.utils.tip_layout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrivex.moduletools.R;

/**
 * ================================================
 * 布局替换工具
 * ================================================
 */
public class TipLayout {
  /**
   * State codes read by the switch in updateState. setState accepts any int, and a value other
   * than these four changes no visibility.
   */
  public static final int STATE_EMPTY = 1;
  public static final int STATE_ERROR = 3;
  public static final int STATE_LOADING = 2;
  public static final int STATE_CONTENT = 4;

  /**
   * Starts as STATE_LOADING from the constructor, but nothing is shown until a show method or
   * setState runs updateState.
   */
  private int state;
  private Context context;
  private View.OnClickListener emptyClickListener;
  private String errorText;
  private View.OnClickListener errorClickListener;
  private String emptyText;
  private Animation loadingAnimation;
  private View.OnClickListener loadingClickListener;
  private LayoutInflater mLayoutInflater;
  private ViewGroup contentView;
  private ViewGroup emptyView;
  private ViewGroup errorView;
  private ViewGroup loadingView;
  private String loadingText;
  /**
   * Ids of the TextViews that bindTexts fills, with zero meaning unset. inflateViews replaces zero
   * with R.id.textViewMessage only when it inflates a default layout, so a custom view needs its
   * id passed through setEmptyTextAndId or its error and loading counterparts.
   */
  private int errorTextId;
  private int emptyTextId;
  private int loadingTextId;
  /**
   * Button ids in the default layouts. A value of zero or less skips both the listener wiring and
   * the hiding in inflateViews.
   */
  private int loadingButtonId = R.id.buttonLoading;
  private int errorButtonId = R.id.buttonError;
  private int emptyButtonId = R.id.buttonEmpty;
  /**
   * Set once the overlay RelativeLayout has been added to the content view's parent, so later
   * updates never add it again.
   */
  private boolean attached;
  private boolean emptyButtonEnabled = true;
  private boolean loadingButtonEnabled = true;
  private boolean errorButtonEnabled = true;
  /**
   * Id of the view that spins while loading. inflateViews overwrites it with R.id.imageViewLoading
   * whenever it inflates the default loading layout, so a value set earlier survives only with a
   * custom loading view or layout.
   */
  private int animatedViewId;

  public TipLayout(Context context) {
    this(context, null);
  }

  /**
   * A null contentView leaves the field unset. setContentView must then supply one before the
   * first show call, because updateState dereferences both it and its parent.
   */
  public TipLayout(Context context, ViewGroup contentView) {
    this.state = STATE_LOADING;
    this.errorText = "页面加载失败，请重试";
    this.emptyText = "无数据";
    this.loadingText = "请等待";
    this.context = context;
    this.mLayoutInflater = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    if (contentView != null) {
      this.contentView = contentView;
    }
  }

  /**
   * Builds the fallback spinner: one full turn about the view's center every 1500 ms, i.e. 240
   * degrees per second at constant speed, repeating until cancelled. A new instance is made on
   * each entry into loading when no custom animation is set.
   */
  private static Animation createRotateAnimation() {
    RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localRotateAnimation.setDuration(1500L);
    localRotateAnimation.setInterpolator(new LinearInterpolator());
    localRotateAnimation.setRepeatCount(Animation.INFINITE);
    return localRotateAnimation;
  }

  /**
   * Runs on every updateState, so text changed by a setter after the first show appears on the
   * next state change. A text id of zero or a null text leaves that view's current text untouched.
   */
  private void bindTexts() {
    if ((this.emptyTextId > 0) && (this.emptyText != null)) {
      ((TextView)this.emptyView.findViewById(this.emptyTextId)).setText(this.emptyText);
    }

    if ((this.loadingTextId > 0) && (this.loadingText != null)) {
      ((TextView)this.loadingView.findViewById(this.loadingTextId)).setText(this.loadingText);
    }

    if ((this.errorTextId > 0) && (this.errorText != null))
      ((TextView)this.errorView.findViewById(this.errorTextId)).setText(this.errorText);
  }

  /**
   * Fills in only the placeholders the caller did not supply, from view_empty, view_loading and
   * view_error. A button with a positive id gets its listener and is shown when its enabled flag
   * is on and a listener is set; otherwise it is hidden. This wiring happens only here, for
   * freshly inflated defaults. Listeners or flags changed later have no effect, and views given
   * through a View or LayoutRes setter get no wiring.
   */
  private void inflateViews() {
    if (this.emptyView == null) {
      this.emptyView = ((ViewGroup)this.mLayoutInflater.inflate(R.layout.view_empty, null));
      if (this.emptyTextId <= 0) {
        this.emptyTextId = R.id.textViewMessage;
      }
      if ((this.emptyButtonEnabled) && (this.emptyButtonId > 0) && (this.emptyClickListener != null)) {
        View localView = this.emptyView.findViewById(this.emptyButtonId);
        if (localView != null) {
          localView.setOnClickListener(this.emptyClickListener);
          localView.setVisibility(View.VISIBLE);
        }
      } else if (this.emptyButtonId > 0) {
        this.emptyView.findViewById(this.emptyButtonId).setVisibility(View.GONE);
      }

    }

    if (this.loadingView == null) {
      this.loadingView = ((ViewGroup)this.mLayoutInflater.inflate(R.layout.view_loading, null));
      // The default loading layout holds its spinner under this id, which updateState later looks
      // up to animate.
      this.animatedViewId = R.id.imageViewLoading;
      if (this.loadingTextId <= 0) {
        this.loadingTextId = R.id.textViewMessage;
      }
      if ((this.loadingButtonEnabled) && (this.loadingButtonId > 0) && (this.loadingClickListener != null)) {
        View localView = this.loadingView.findViewById(this.loadingButtonId);
        if (localView != null) {
          localView.setOnClickListener(this.loadingClickListener);
          localView.setVisibility(View.VISIBLE);
        }
      } else if (this.loadingButtonId > 0) {
        this.loadingView.findViewById(this.loadingButtonId).setVisibility(View.GONE);
      }
    }

    if (this.errorView == null) {
      this.errorView = ((ViewGroup)this.mLayoutInflater.inflate(R.layout.view_error, null));
      if (this.errorTextId <= 0) {
        this.errorTextId = R.id.textViewMessage;
      }

      // Same rule as the other two placeholders, written negated: hide the button unless it is
      // enabled, has a positive id and has a listener.
      if ((!this.errorButtonEnabled) || (this.errorButtonId <= 0) || (this.errorClickListener == null)) {
        if (this.errorButtonId > 0) {
          this.errorView.findViewById(this.errorButtonId).setVisibility(View.GONE);
        }
      } else {
        View localView = this.errorView.findViewById(this.errorButtonId);
        if (localView != null) {
          localView.setOnClickListener(this.errorClickListener);
          localView.setVisibility(View.VISIBLE);
        }
        return;
      }
    }
  }

  /**
   * Applies the current state. inflateViews and bindTexts run first so that every placeholder
   * exists before the one-time attach and the switch.
   */
  private void updateState() {
    inflateViews();
    bindTexts();
    // The overlay takes the content view's own layout params and is added to the same parent, so
    // it fills the content's slot. Each placeholder is centered in it at wrap-content size.
    // Placeholders replaced by setters after this point are never added to the overlay.
    if (!this.attached) {
      RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      localLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      RelativeLayout localRelativeLayout = new RelativeLayout(this.context);
      if (this.emptyView != null) {
        localRelativeLayout.addView(this.emptyView, localLayoutParams);
      }
      if (this.loadingView != null) {
        localRelativeLayout.addView(this.loadingView, localLayoutParams);
      }
      if (this.errorView != null) {
        localRelativeLayout.addView(this.errorView, localLayoutParams);
      }
      this.attached = true;
      // contentView must be non-null and already inside a parent ViewGroup here. It is hidden,
      // then the overlay is added to that parent.
      this.contentView.setVisibility(View.GONE);
      ((ViewGroup)this.contentView.getParent()).addView(localRelativeLayout, this.contentView.getLayoutParams());
    }

    if (this.contentView != null) {
      View localView = null;
      // The spinner is looked up through the whole Activity, not the loading view, so the context
      // must be an Activity, and any view with this id in its hierarchy may be returned.
      if (this.animatedViewId > 0) {
        localView = ((Activity)this.context).findViewById(this.animatedViewId);
      }
      // Each case makes one of the four views visible and sets the others to GONE. Every case
      // except loading cancels the spinner's running animation.
      switch (this.state) {
        case TipLayout.STATE_EMPTY:
          if (this.emptyView != null) {
            this.emptyView.setVisibility(View.VISIBLE);
          }

          if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
          }

          if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
            if ((localView != null) && (localView.getAnimation() != null)) {
              localView.getAnimation().cancel();
            }
          }

          this.contentView.setVisibility(View.GONE);
          break;
        case TipLayout.STATE_LOADING:
          if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
          }

          if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
          }

          if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            // A custom animation from setLoadingAnimation or setLoadingAnimationRes takes
            // precedence; otherwise a fresh rotation is made. If no spinner view was found,
            // nothing is animated.
            if ((this.loadingAnimation != null) && (localView != null)) {
              localView.startAnimation(this.loadingAnimation);
            } else if (localView != null) {
              localView.startAnimation(createRotateAnimation());
            }
          }

          this.contentView.setVisibility(View.GONE);
          break;
        case TipLayout.STATE_CONTENT:
          if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
          }

          if (this.errorView != null) {
            this.errorView.setVisibility(View.GONE);
          }

          if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
            if ((localView != null) && (localView.getAnimation() != null)) {
              localView.getAnimation().cancel();
            }
          }

          this.contentView.setVisibility(View.VISIBLE);
          break;
        case TipLayout.STATE_ERROR:
          if (this.emptyView != null) {
            this.emptyView.setVisibility(View.GONE);
          }

          if (this.errorView != null) {
            this.errorView.setVisibility(View.VISIBLE);
          }

          if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
            if ((localView != null) && (localView.getAnimation() != null)) {
              localView.getAnimation().cancel();
            }
          }

          this.contentView.setVisibility(View.GONE);
      }

    }
  }

  public View.OnClickListener getEmptyClickListener() {
    return this.emptyClickListener;
  }

  public String getEmptyText() {
    return this.emptyText;
  }

  public int getState() {
    return this.state;
  }

  public ViewGroup getEmptyView() {
    return this.emptyView;
  }

  public int getEmptyButtonId() {
    return this.emptyButtonId;
  }

  public View.OnClickListener getErrorClickListener() {
    return this.errorClickListener;
  }

  public String getErrorText() {
    return this.errorText;
  }

  public ViewGroup getErrorView() {
    return this.errorView;
  }

  public int getErrorButtonId() {
    return this.errorButtonId;
  }

  public Animation getLoadingAnimation() {
    return this.loadingAnimation;
  }

  public int getAnimatedViewId() {
    return this.animatedViewId;
  }

  public View.OnClickListener getLoadingClickListener() {
    return this.loadingClickListener;
  }

  public String getLoadingText() {
    return this.loadingText;
  }

  public ViewGroup getLoadingView() {
    return this.loadingView;
  }

  public ViewGroup getContentView() {
    return this.contentView;
  }

  public int getLoadingButtonId() {
    return this.loadingButtonId;
  }

  public boolean isEmptyButtonEnabled() {
    return this.emptyButtonEnabled;
  }

  public boolean isErrorButtonEnabled() {
    return this.errorButtonEnabled;
  }

  public boolean isLoadingButtonEnabled() {
    return this.loadingButtonEnabled;
  }

  /**
   * Read only when inflateViews builds the default views, so changing this flag after the first
   * show call has no effect.
   */
  public void setEmptyButtonEnabled(boolean enabled) {
    this.emptyButtonEnabled = enabled;
  }

  public void setErrorButtonEnabled(boolean enabled) {
    this.errorButtonEnabled = enabled;
  }

  public void setLoadingButtonEnabled(boolean enabled) {
    this.loadingButtonEnabled = enabled;
  }

  /**
   * Needed before the first show call if the constructor got null, and the view must already sit
   * in a parent ViewGroup.
   */
  public void setContentView(ViewGroup contentView) {
    this.contentView = contentView;
  }

  public void setEmptyButtonId(int buttonId) {
    this.emptyButtonId = buttonId;
  }

  /**
   * Wired only when the default empty layout is inflated, so it must be set before the first show
   * call.
   */
  public void setEmptyClickListener(View.OnClickListener listener) {
    this.emptyClickListener = listener;
  }

  /**
   * Inflates immediately with no parent, so the root's XML layout params are replaced by the
   * overlay's centered params. Call it before the first show call, or the view is never placed; it
   * also skips the default button wiring.
   */
  public void setEmptyLayoutRes(int layoutRes) {
    this.emptyView = ((ViewGroup)this.mLayoutInflater.inflate(layoutRes, null));
  }

  public void setEmptyText(String text) {
    this.emptyText = text;
  }

  /**
   * A custom empty view needs both values, since bindTexts writes only when the id is positive and
   * the text is non-null.
   */
  public void setEmptyTextAndId(String text, int textId) {
    this.emptyText = text;
    this.emptyTextId = textId;
  }

  /**
   * Must be supplied before the first show call to be added to the overlay, and no button listener
   * is wired on it.
   */
  public void setEmptyView(ViewGroup emptyView) {
    this.emptyView = emptyView;
  }

  public void setErrorButtonId(int buttonId) {
    this.errorButtonId = buttonId;
  }

  public void setErrorClickListener(View.OnClickListener listener) {
    this.errorClickListener = listener;
  }

  /**
   * Same timing and wiring rules as setEmptyLayoutRes.
   */
  public void setErrorLayoutRes(int layoutRes) {
    this.errorView = ((ViewGroup)this.mLayoutInflater.inflate(layoutRes, null));
  }

  public void setErrorText(String text) {
    this.errorText = text;
  }

  public void setErrorTextAndId(String text, int textId) {
    this.errorText = text;
    this.errorTextId = textId;
  }

  public void setErrorView(ViewGroup errorView) {
    this.errorView = errorView;
  }

  /**
   * Kept only when the loading view comes from setLoadingView or setLoadingLayoutRes; otherwise
   * inflateViews resets it.
   */
  public void setAnimatedViewId(int viewId) {
    this.animatedViewId = viewId;
  }

  public void setLoadingAnimation(Animation animation) {
    this.loadingAnimation = animation;
  }

  /**
   * Loads the animation right away from the context's resources. It is restarted on the spinner on
   * each update in the loading state.
   */
  public void setLoadingAnimationRes(int animationRes) {
    this.loadingAnimation = AnimationUtils.loadAnimation(this.context, animationRes);
  }

  public void setLoadingButtonId(int buttonId) {
    this.loadingButtonId = buttonId;
  }

  public void setLoadingClickListener(View.OnClickListener listener) {
    this.loadingClickListener = listener;
  }

  /**
   * Same timing and wiring rules as setEmptyLayoutRes.
   */
  public void setLoadingLayoutRes(int layoutRes) {
    this.loadingView = ((ViewGroup)this.mLayoutInflater.inflate(layoutRes, null));
  }

  public void setLoadingText(String text) {
    this.loadingText = text;
  }

  public void setLoadingTextAndId(String text, int textId) {
    this.loadingText = text;
    this.loadingTextId = textId;
  }

  public void setLoadingView(ViewGroup loadingView) {
    this.loadingView = loadingView;
  }

  /**
   * Stores any int and refreshes. The four show methods below are shortcuts that pass the matching
   * constant.
   */
  public void setState(int state) {
    this.state = state;
    updateState();
  }

  public void showContent() {
    this.state = STATE_CONTENT;
    updateState();
  }

  public void showEmpty() {
    this.state = STATE_EMPTY;
    updateState();
  }

  public void showError() {
    this.state = STATE_ERROR;
    updateState();
  }

  public void showLoading() {
    this.state = STATE_LOADING;
    updateState();
  }
}
