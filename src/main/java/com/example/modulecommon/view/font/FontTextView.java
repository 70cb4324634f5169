/*
 * A text view that replaces its typeface with FontLoader's default typeface as soon as it is
 * constructed.
 */
package com.example.modulecommon.view.font;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renrivex.moduletools.R;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance runs initTypeface once, and the
     * typeface set there replaces any the superclass constructor applied.
     */
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypeface(context, attrs);
    }


    /**
     * 初始化字体样式
     *
     * @param context
     * @param attrs
     */
    private void initTypeface(Context context, AttributeSet attrs) {
        // Skipped while the view is drawn in a layout editor, which leaves the superclass typeface
        // in place.
        if (isInEditMode()) {
            return;
        }
        Typeface typeface = null;
        typeface = FontLoader.getDefaultTypeface();
        // If the font failed to load, FontLoader hands back null here.
        setTypeface(typeface);
    }

    private Typeface getTypefaceFromAttrs(Context context, TypedArray attributes) {
        Typeface typeface = null;
        if (attributes.hasValue(R.styleable.FontTextView_typeface)) {
            typeface = FontLoader.getDefaultTypeface();
        }
        return typeface;
    }
}
