/*
 * A one-shot layout listener: it stays registered until the fragment's viewPager has a nonzero
 * height, then removes itself and refreshes the pager adapter once.
 */
package cn.com.dorbedor.fragment;

import android.view.ViewTreeObserver;

class ChoiceFragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChoiceFragment fragment;

    ChoiceFragmentLayoutListener(ChoiceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onGlobalLayout() {
        // 等到 viewPager 有了高度再刷新一次，之后不再监听
        if (fragment.viewPager.getHeight() != 0) {
            fragment.viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
