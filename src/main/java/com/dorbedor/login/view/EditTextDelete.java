/*
 * An edit text that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch is released on that icon. Every constructor runs init, which loads the icon, adds a
 * text watcher and sets the icon's first state. The watcher passes each change to an optional
 * listener and refreshes the icon after each edit. onFocusChange, when called, hides the icon on
 * focus loss and restores it on focus gain.
 */
package com.dorbedor.login.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.renrivex.modulelogin.R;

public class EditTextDelete extends AppCompatEditText implements View.OnFocusChangeListener {
    /**
     * Loaded once in init and set as the right compound drawable only while the text is non-empty.
     */
    private Drawable clearDrawable;
    /**
     * Optional; while null, text changes are not forwarded anywhere.
     */
    private OnTextChangedListener textChangedListener;

    public EditTextDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public EditTextDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextDelete(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        clearDrawable = context.getResources().getDrawable(R.mipmap.close);  //获取删除按钮图片
        //监听文本改变事件
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires for every edit, including the clear done by onTouchEvent, so the listener
                // then receives empty text.
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateDrawable();
            }
        });
        // The watcher is added after super() has applied any XML text, so this call gives that
        // initial text its icon.
        updateDrawable();
    }

    //更新删除按钮显示图片资源
    private void updateDrawable() {
        // Example: after the clear sets the text to "", length() is 0 and the icon is removed;
        // typing one character adds it back.
        if (length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            updateDrawable();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    //抬起点落在右侧删除图标区域内时清空文本
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != clearDrawable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int eventX = (int) event.getX();
                // The icon lies between the content edge and the plain right padding, since total
                // padding also counts the drawable. Example: width 400, total right padding 80 and
                // right padding 20 accept x from 321 to 379.
                boolean isInnerWidth = eventX > (getWidth() - getTotalPaddingRight()) && (eventX < (getWidth() - getPaddingRight()));

                int eventY = (int) event.getY();
                Rect rect = clearDrawable.getBounds();
                // Assumes the icon is centred vertically. Example: height 100 and icon height 40
                // give imageY 30, accepting y from 31 to 69.
                int imageY = (this.getHeight() - rect.height()) / 2;
                boolean isInnerHeight = eventY > imageY && eventY < (imageY + rect.height());

                if (isInnerWidth && isInnerHeight) {
                    // Clearing triggers the watcher, which removes the icon and notifies the
                    // listener.
                    setText("");
                }
            }
        }
        // Always passed to super, so cursor placement and focus still happen on a tap that cleared
        // the text.
        return super.onTouchEvent(event);
    }

    public void setOnEditTextChangedListener(OnTextChangedListener listener) {
        this.textChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence text);
    }

}
