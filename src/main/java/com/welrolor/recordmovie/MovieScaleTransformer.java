/*
 * Animates pages of an UltraViewPager into a stack. Pages to the right slide back over the current
 * one and shrink by 0.1 per step from a 0.5 base. A page leaving to the left tilts and fades, and
 * pages beyond maxPosition fade by the fractional part of their offset.
 */
package com.welrolor.recordmovie;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tmall.ultraviewpager.UltraViewPager;

public class MovieScaleTransformer implements ViewPager.PageTransformer {
    private int maxPosition;
    private UltraViewPager ultraViewPager;
    //缩放比例
    private float scale = 0.5f;
    public MovieScaleTransformer(UltraViewPager ultraViewPager, int maxPosition) {
        this.maxPosition = maxPosition;
        this.ultraViewPager = ultraViewPager;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        int viewPagerWidth = ultraViewPager.getWidth();
        // offset is the margin on each side of a page scaled to half the pager width; e.g. a 1000
        // px pager gives (1000 - 500) / 2 = 250.
        float offset = (viewPagerWidth - (scale * viewPagerWidth)) / 2;
        //处理左滑,让页与页之间区域大小呈线性关系变化（两边区域剩余的空间由自己处理,处理后让page全部显示）
        if (position >= 0) {
            //处理左滑的关键代码
            page.setTranslationX((offset - page.getWidth()) * position);
        }
        // For example, position -0.5 gives a turn of -15 degrees and an alpha of 1 - 0.125 =
        // 0.875.
        if(position > -1 && position < 0){//左滑更多页面出场旋转动画处理（这里只实现了第二页）

            //下面都为公式,请根据自己的ui去调整,能找到规律,合适的公式会让UI更加丝滑
            //旋转角度=30*当前页面偏移量
            page.setRotation(30 * position);

            //透明度 = 1+当前页面偏移量³
            page.setAlpha(1 + position * position * position);

        }else if (position > maxPosition) {
            //透明度 = 1-(当前页面偏移量的小数部分);
            double floor = Math.floor(position);
            page.setAlpha((float) (1 - position + floor));

        } else {
            page.setRotation(0);
            page.setAlpha(1);
        }

        if (position == 0) {
            page.setScaleX(scale);
            page.setScaleY(scale);
        } else {
            //当前页面偏移量 = 0.5 - 当前页面偏移量*0.1 (实现ViewPager缩放滑动关键代码)
            float min = scale - position * 0.1f;
            page.setScaleX(Math.min(min, scale));
            page.setScaleY(Math.min(min, scale));
        }

    }
}
