// Stand-in for AlertView 1.0 (com.bigkoo:alertview), not served here: an alert laid over the activity's
// content (title, message, extra views, a cancel button and the other buttons), its views built in code.
// A tap on a button tells the OnItemClickListener and closes the alert.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Builder builder;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final LinearLayout extContainer;
    private ViewGroup decorView;

    private AlertView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        float dp = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(10 * dp);
        contentContainer.setBackground(background);
        int padding = (int) (15 * dp);
        if (!TextUtils.isEmpty(builder.title)) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(0xff333333);
            title.setPadding(padding, padding, padding, padding / 2);
            contentContainer.addView(title);
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        extContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        contentContainer.addView(extContainer);
        LinearLayout buttons = new LinearLayout(context);
        // Alert style always puts the buttons in one row in this stub, however many there are,
        // whereas the library's Alert style switches to a vertical list once there are more than
        // two buttons.
        buttons.setOrientation(builder.style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (builder.cancel != null) {
            buttons.addView(button(context, builder.cancel, CANCELPOSITION, padding), weighted());
        }
        if (builder.others != null) {
            for (int i = 0; i < builder.others.length; i++) {
                buttons.addView(button(context, builder.others[i], i, padding), weighted());
            }
        }
        contentContainer.addView(buttons);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (270 * dp),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                builder.style == Style.Alert ? Gravity.CENTER : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        rootView.addView(contentContainer, params);
    }

    private LinearLayout.LayoutParams weighted() {
        return builder.style == Style.Alert
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView button(Context context, String text, final int position, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(position == CANCELPOSITION ? 0xff999999 : 0xff007aff);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.onItemClickListener != null) {
                    builder.onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        return button;
    }

    public AlertView addExtView(View extView) {
        extContainer.addView(extView);
        return this;
    }

    /**
     * The library animates the alert in when it is shown and out when it is dismissed, but this
     * stub adds the overlay here at once, and dismiss() removes it at once.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        decorView = ((Activity) builder.context).getWindow().getDecorView().findViewById(android.R.id.content);
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (decorView != null) {
            decorView.removeView(rootView);
        }
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String cancel;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            if (style != null) {
                this.style = style;
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
