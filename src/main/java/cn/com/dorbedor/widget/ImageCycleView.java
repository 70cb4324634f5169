/*
 * Pages through images in a ViewPager that fills this FrameLayout, one page per URL.
 * setImageResources stores the listener, copies the URLs, keeps the titles and installs a new
 * adapter. The adapter builds a center-cropped ImageView for each page and asks the listener's
 * displayImage to load it. Page changes and clicks go to the same listener, which is read at the
 * moment each event fires.
 */
package cn.com.dorbedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：一页一张图，图片由监听者加载；点击、翻页回调给监听者
 */
public class ImageCycleView extends FrameLayout {

	private final ViewPager pager;
	private final List<String> imageUrls = new ArrayList<String>();
	/**
	 * Holds the caller's own list rather than a copy, so later edits to it show up in pages built
	 * afterwards; a null argument resets it to an empty list.
	 */
	private List<String> titles = new ArrayList<String>();
	private ImageCycleViewListener listener;

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.onItemChanged(position);
				}
			}
		});
	}

	/** 设置轮播的图片地址和标题 */
	public void setImageResources(List<String> urls, ImageCycleViewListener listener, List<String> titles) {
		// The listener and lists are set before setAdapter, because the new adapter reads them as
		// soon as the pager asks for its count and first pages.
		this.listener = listener;
		this.imageUrls.clear();
		if (urls != null) {
			this.imageUrls.addAll(urls);
		}
		this.titles = titles != null ? titles : new ArrayList<String>();
		pager.setAdapter(new CyclePagerAdapter());
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Titles may be shorter than the URLs: with 3 URLs and 2 titles, page 2 gets no
			// content description.
			if (position < titles.size()) {
				image.setContentDescription(titles.get(position));
			}
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(position, v);
					}
				}
			});
			container.addView(image);
			// Without a listener the page is still added but stays empty, since loading is left to
			// displayImage.
			if (listener != null) {
				listener.displayImage(imageUrls.get(position), image);
			}
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {

		/** 加载并显示一张图片 */
		void displayImage(String imageURL, ImageView imageView);

		/** 点击了第 position 张图片 */
		void onImageClick(int position, View imageView);

		/** 翻到了第 position 张 */
		void onItemChanged(int position);
	}
}
