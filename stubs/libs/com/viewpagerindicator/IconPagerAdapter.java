// Stand-in for ViewPagerIndicator 2.4 (com.viewpagerindicator, served only as an android.support apklib):
// the pager adapter of an IconPageIndicator gives one icon a page (a selector: the current one is "selected").
// This app's version counts the icons by getSize(): its pagers go round, their PagerAdapter.getCount() being
// Integer.MAX_VALUE (AdsPagerAdapter2), so the icon count cannot be getCount() as in the library.
package com.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getSize();
}
