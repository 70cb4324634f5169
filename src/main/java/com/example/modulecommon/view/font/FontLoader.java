/*
 * Loads typefaces from the app's assets through BaseApplication's AssetManager and keeps them in a
 * static map keyed by asset path, so a font that has loaded once is reused after that. Every
 * public load method goes through the same locked cache lookup, and setTypefaceOf applies a
 * typeface only to TextView instances.
 */
package com.example.modulecommon.view.font;

import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrivex.modulebase.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

public class FontLoader {


    private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

    /**
     * Set's the Typeface on the specified view, but only if the view is
     * an instance of <em>TextView</em> or <em>EditText</em>; other views
     * are left unchanged
     *
     * @param v
     * @param t
     */
    public static void setTypefaceOf(View v, Typeface t) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(t);
        } else if (v instanceof EditText) {
            ((EditText) v).setTypeface(t);
        }
    }


    public static Typeface loadTypeface(String assetPath) {
        return loadCachedTypeface(assetPath);
    }


    /**
     * The check and the creation run under one lock, so concurrent callers never build the same
     * path twice. Any exception returns null and nothing is cached, so later calls for that path
     * try again.
     */
    private static Typeface loadCachedTypeface(String assetPath) {
        try {
            synchronized (cache) {
                if (!cache.containsKey(assetPath)) {
                    Typeface t = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), assetPath);
                    cache.put(assetPath, t);
                }
                return cache.get(assetPath);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Typeface getDefaultTypeface() {
        return loadCachedTypeface("font/kt.ttf");
    }

    public static Typeface getSecondaryTypeface() {
        return loadCachedTypeface("fonts/st.ttf");
    }
}
