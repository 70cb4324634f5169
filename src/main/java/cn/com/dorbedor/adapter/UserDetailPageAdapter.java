/*
 * A pager over a fixed array of prebuilt pages. It adds a page to the container when the page is
 * shown and removes it when the page is destroyed, and each page view serves as its own key
 * object.
 */
package cn.com.dorbedor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

public class UserDetailPageAdapter extends PagerAdapter {

	private RelativeLayout[] pages;

	public UserDetailPageAdapter(RelativeLayout[] pages) {
		super();
		this.pages = pages;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {

		return pages.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// getCount equals the array length, so this branch normally always holds. The fallback is
		// PagerAdapter's default, which throws UnsupportedOperationException.
		if (position < pages.length) {
			container.addView(pages[position]);
			return pages[position];
		} else {
			return super.instantiateItem(container, position);
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
