/*
 * An EditText subclass whose three constructors pass their arguments unchanged to EditText, adding
 * no behaviour of its own beyond a distinct type.
 */
package com.renrivex.moduletools.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ScrollViewEditText extends EditText {
    public ScrollViewEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScrollViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEditText(Context context) {
        super(context);
    }
}
