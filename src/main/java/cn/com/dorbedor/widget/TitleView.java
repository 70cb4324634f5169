/*
 * A title bar built entirely in code: a left button that goes back by default, a centered
 * single-line title, and two right buttons that stay hidden until shown. The background setters
 * give a button its image and a matching text label. Click handlers are wrapped so one interface
 * serves all three buttons. The left button sits against the parent's left edge, the first right
 * button against the right edge, and the second right button just to its left.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.R;

/**
 * 页面标题栏：左按钮（默认返回）、标题、右按钮、右按钮2
 */
public class TitleView extends RelativeLayout {

    private final Button leftBtn;
    private final TextView titleText;
    private final Button rightBtn;
    private final Button rightBtn2;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All buttons are 44 dp tall, and the right ones are also 44 dp wide, so they are square.
        int size = dp(44);

        leftBtn = new Button(context);
        leftBtn.setId(R.id.head_left_btn);
        leftBtn.setText("返回");
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(leftBtn, leftLp);
        // This back action only works inside an Activity; setLeftBtnClickListener replaces it,
        // because a view holds one click listener.
        leftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });

        rightBtn = new Button(context);
        rightBtn.setId(R.id.head_right_btn);
        // Both right buttons start GONE, so they take no room until made visible.
        rightBtn.setVisibility(GONE);
        LayoutParams rightLp = new LayoutParams(size, size);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        rightLp.addRule(CENTER_VERTICAL);
        addView(rightBtn, rightLp);

        rightBtn2 = new Button(context);
        rightBtn2.setId(R.id.head_right_btn2);
        rightBtn2.setVisibility(GONE);
        LayoutParams right2Lp = new LayoutParams(size, size);
        // Anchored to the first right button's id, which was set before either button was added.
        right2Lp.addRule(LEFT_OF, R.id.head_right_btn);
        right2Lp.addRule(CENTER_VERTICAL);
        addView(rightBtn2, right2Lp);

        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.BLACK);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centered on the whole bar whichever buttons are visible.
        titleLp.addRule(CENTER_IN_PARENT);
        addView(titleText, titleLp);
    }

    /**
     * Converts dp to pixels by screen density and truncates; 44 dp at density 2.75 gives 121 px.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setLeftBtnVisibility(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    public void setRightBtnVisibility(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setRightBtn2Visibility(int visibility) {
        rightBtn2.setVisibility(visibility);
    }

    public void setLeftBtnBackground(int resId) {
        setBackgroundAndWord(leftBtn, resId);
    }

    public void setRightBtnBackground(int resId) {
        setBackgroundAndWord(rightBtn, resId);
    }

    public void setRightBtn2Background(int resId) {
        setBackgroundAndWord(rightBtn2, resId);
    }

    /** 按钮的图片是一块色块，按钮上也写出它的字 */
    private static void setBackgroundAndWord(Button button, int resId) {
        button.setBackgroundResource(resId);
        // Padding is cleared so the label can use the whole button.
        button.setPadding(0, 0, 0, 0);
        button.setText(wordOf(resId));
    }

    /**
     * Only the listed drawables have a label; any other id returns null, which leaves the button
     * with empty text.
     */
    private static String wordOf(int resId) {
        if (resId == R.drawable.icon_his) return "历史";
        if (resId == R.drawable.icon_sou) return "搜索";
        if (resId == R.drawable.icon_update) return "刷新";
        if (resId == R.drawable.icon_edit || resId == R.drawable.menu_edit) return "编辑";
        if (resId == R.drawable.menu_cancel) return "取消";
        if (resId == R.drawable.menu_save) return "保存";
        if (resId == R.drawable.icon_play_audiobtn || resId == R.drawable.icon_play_audiobtn_pressed) return "音频";
        return null;
    }

    public void setLeftBtnClickListener(OnBtnClickListener listener) {
        setClickListener(leftBtn, listener);
    }

    public void setRightBtnClickListener(OnBtnClickListener listener) {
        setClickListener(rightBtn, listener);
    }

    public void setRightBtn2ClickListener(OnBtnClickListener listener) {
        setClickListener(rightBtn2, listener);
    }

    /**
     * The listener must be non-null, since the click calls it without a check.
     */
    private void setClickListener(View button, final OnBtnClickListener listener) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public interface OnBtnClickListener {
        void onClick(View v);
    }
}
