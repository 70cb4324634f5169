/*
 * An EditText for numeric codes capped at six characters, reporting the text to a listener after
 * each change: onComplete when it reaches full length and onIncomplete otherwise. setNumber clears
 * the field when told the code is wrong.
 */
package com.renrivex.moduletools.weight.VerifyCodeView;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 短信验证码输入框：只收数字，输满 {@link #CODE_LENGTH} 位时回调 onComplete
 */
public class PhoneCode extends EditText {
    public static final int CODE_LENGTH = 6;
    private VerifyCodeCallback.OnVCodeCompleteListener listener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing and pasting stop at six characters, so the watcher never sees a longer text.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Changes made before a listener is set are not reported.
                if (listener == null) return;
                // Every edit that leaves six characters reports complete again, not only the
                // first.
                if (s.length() == CODE_LENGTH) {
                    listener.onComplete(s.toString());
                } else {
                    listener.onIncomplete(s.toString());
                }
            }
        });
    }

    public void setOnVCodeCompleteListener(VerifyCodeCallback.OnVCodeCompleteListener listener) {
        this.listener = listener;
    }

    /** 验证码对了保留；不对（false）则清空，重新输入 */
    public void setNumber(boolean right) {
        if (!right) {
            // Clearing passes through the watcher, so a set listener receives onIncomplete with an
            // empty string; a correct code changes nothing.
            setText("");
        }
    }
}
