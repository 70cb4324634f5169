/*
 * Callbacks that ViewPagerLayoutManager raises as pages attach, detach and settle after a snap.
 */
package com.example.modulecommon.manager;

import android.view.View;

import androidx.annotation.NonNull;

public interface PageChangeListener {

    void onPageDetached(View view, int prePosition);

    /**
     * The last flag is true when newPosition is the adapter's final item.
     */
    void onPageSelected(@NonNull View prevView, View snapView, int prePosition, int newPosition, boolean b);

    void onPageAttached(View view, int i);
}
