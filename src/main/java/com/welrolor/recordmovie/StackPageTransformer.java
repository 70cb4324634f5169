/*
 * Stacks ViewPager pages like cards. Pages ahead of the current one slide back onto it, shrink,
 * and sink in elevation, and pages at or beyond stackPosition are hidden.
 */
package com.welrolor.recordmovie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class StackPageTransformer implements ViewPager.PageTransformer {
    private static final float baseScale = 0.8f;   // 缩放比例

    private int stackPosition;    // 显示位置，偏移量不小于该值的页面隐藏
    public StackPageTransformer(int stackPosition) {
        this.stackPosition = stackPosition;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        // 超出配置的显示数量隐藏，未超出显示
        if (position >= stackPosition) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // 实现卡片显示到后面的位移效果
        float revision = 80 - view.getWidth() ;        // 位移修正
        float translationX = revision * position;       // 需要位移量
        if (position >= 0) {
            view.setTranslationX(translationX);        // 向前滑动效果没有位移
        }

        // 实现显示到后面的缩小效果
        if (position == 0) {            // 当前页面为0
            view.setScaleX(baseScale);
            view.setScaleY(baseScale);
        } else {                        // 其它页面和baseScale成线性关系
            // Position 1 gives 0.7 and position 2 gives 0.6; a page leaving to the left at -0.5
            // grows to 0.85.
            float scaleFactor = baseScale - (0.1f * position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }

        // z轴显示效果调整
        float elevationLevel = stackPosition - position;        // 层叠等级
        // With stackPosition 3, position 0 gets elevation 9 and position 2 gets 3, so nearer cards
        // draw above farther ones.
        float revision2 = 3 * elevationLevel;                   // z轴值修正
        ViewCompat.setElevation(view, revision2);
    }
}
