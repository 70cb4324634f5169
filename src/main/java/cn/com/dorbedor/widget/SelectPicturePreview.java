/*
 * Shows a list of images in a full-screen paging dialog where the user ticks or unticks each
 * image, adding or removing its big URL in a selection list owned by the caller, up to a count
 * limit. previewPicture builds the dialog, its views and listeners on the first call; later calls
 * reuse them and only rebuild the page views. Tapping an image slides the title bar in or out, and
 * the animation listeners switch the window in and out of full screen. On dismiss the bitmap cache
 * is cleared under cacheLocker and the listener receives the tick state of the last page shown
 * plus the stored position.
 */
package cn.com.dorbedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.imageloader.ImageOptions;
import com.example.modulecommon.utils.DigestUtil;

public class SelectPicturePreview
{
	private Activity mContext;
	private List<TopicImageModel> data;
	private ArrayList<View> viewArray;
	private List<String> imageUrlArray;
	/**
	 * Created once on the first previewPicture call and refreshed by later calls.
	 */
	androidx.viewpager.widget.PagerAdapter adapter;
	int count;

	private Dialog dialog;
	private RelativeLayout rl_title;
	private CheckBox checkBox1;
	private View root_View;

	private Animation animation_in;// 下滑显示的动画
	private Animation animation_out;// 上滑隐藏的动画

	/**
	 * The caller's own list, changed in place, so the caller sees every tick and untick without a
	 * return value.
	 */
	ArrayList<String> selectImgs;
	/**
	 * An image is added only while selectImgs.size() + PicCount < MaxCount; e.g. MaxCount 9 and
	 * PicCount 3 let selectImgs grow to at most 6 entries.
	 */
	int MaxCount;
	int PicCount;
	PicturePreviewViewPager vp_picture;

	onPreviewCloseListener closeListener;
	/**
	 * Not used for paging; handed back unchanged to onClose.
	 */
	int position;
	// 加入友盟统计
	String UmengID = "SelectPicturePreview";

	/**
	 * Keyed by image URL; soft references let the garbage collector reclaim bitmaps under memory
	 * pressure, and instantiateItem checks for null because dismiss sets the map to null.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	private Lock cacheLocker;

	/**
	 * Only stores the arguments; no view or dialog exists until previewPicture runs.
	 */
	public SelectPicturePreview(Activity fragmentActivity, ArrayList<String> selectImgs, int PicCount, int MaxCount, onPreviewCloseListener closeListener, int position)
	{
		this.selectImgs = selectImgs;
		this.mContext = fragmentActivity;
		cacheLocker = new ReentrantLock();
		this.MaxCount = MaxCount;
		this.PicCount = PicCount;
		this.closeListener = closeListener;
		this.position = position;
	}

	/**
	 * A null or empty list returns without showing anything; currentIndex must be a valid index of
	 * the list.
	 */
	public void previewPicture(List<TopicImageModel> list, int currentIndex)
	{
		if (list == null || list.size() < 1)
		{
			return;
		}
		data = list;

		// The dialog, animations and listeners are built once and reused by later calls.
		if (dialog == null)
		{
			animation_in = AnimationUtils.loadAnimation(mContext, R.anim.dailog_title_in);
			// Both title animations wait 200 ms before they start.
			animation_in.setStartOffset(200);
			animation_in.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
					// The bar is made visible as the slide-in starts so the animation can be seen.
					rl_title.setVisibility(RelativeLayout.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{

				}

				@Override
				public void onAnimationEnd(Animation animation)
				{

				}
			});

			animation_out = AnimationUtils.loadAnimation(mContext, R.anim.dailog_title_out);
			animation_out.setStartOffset(200);
			animation_out.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					// Full screen is turned on only after the slide-out ends, so the status bar
					// comes back only around a visible title bar.
					rl_title.setVisibility(RelativeLayout.GONE);
					full(true);
				}
			});

			dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar);
			final Window window = dialog.getWindow();
			window.setWindowAnimations(R.style.picture_preview_dialog_style);
			root_View = View.inflate(mContext, R.layout.dialog_select_picture_preview, null);
			// Content is laid out under the status bar, which is why the title bar gets a top
			// margin of the status bar height below.
			root_View.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			dialog.setContentView(root_View);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
			{
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					// 释放资源
					cacheLocker.lock();
					// The lock keeps instantiateItem-side cache access and this clearing from
					// overlapping; after this the map is null for the rest of the object's life.
					if (bitmapCache != null)
					{
						for (String key : bitmapCache.keySet())
						{
							SoftReference<Bitmap> ref = bitmapCache.get(key);
							ref.clear();
						}
						bitmapCache.clear();
						bitmapCache = null;
					}
					cacheLocker.unlock();
					if (closeListener != null)
					{
						// Reports the checkbox state for whichever page was current when the
						// dialog closed.
						closeListener.onClose(checkBox1.isChecked(), position);
					}
				}
			});

			window.setBackgroundDrawable(new ColorDrawable(0xff000000));
			viewArray = new ArrayList<View>();
			imageUrlArray = new ArrayList<String>();
			// One page view is built per image up front; the adapter fetches views by the same
			// index as imageUrlArray.
			for (int i = 0; i < this.data.size(); i++)
			{
				imageUrlArray.add(this.data.get(i).big);
				viewArray.add(getView());
			}
			rl_title = (RelativeLayout) root_View.findViewById(R.id.rl_title);
			// 留空间给statusbar
			int statusBarHeight = AppContext.instance.getStatusBarHeight(mContext);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
			lp.setMargins(0, statusBarHeight, 0, 0);
			ImageView iv_back = (ImageView) root_View.findViewById(R.id.iv_back);
			checkBox1 = (CheckBox) root_View.findViewById(R.id.checkBox1);
			// 选中当前
			TopicImageModel selectTopicImageModel = list.get(currentIndex);
			if (selectImgs.contains(selectTopicImageModel.big))
			{
				checkBox1.setChecked(true);
			} else
			{
				checkBox1.setChecked(false);
			}

			iv_back.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					MobclickAgent.onEvent(mContext, UmengID, "picture_selectClose_click");
					dialog.dismiss();
				}

			});
			vp_picture = (PicturePreviewViewPager) root_View.findViewById(R.id.vp_picture);
			// With a single image there is no other page to swipe to.
			if (list.size() == 1)
			{
				vp_picture.setTouchIntercept(false);
			}
			vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageSelected(int arg0)
				{
					MobclickAgent.onEvent(mContext, UmengID, "picture_pageSelected" + arg0);
					TopicImageModel currentTopicImageModel = data.get(arg0);
					// Syncing the box fires the change listener, but it only re-adds a URL already
					// present or removes one that is absent, so the selection does not change.
					if (selectImgs.contains(currentTopicImageModel.big))
					{
						checkBox1.setChecked(true);
					} else
					{
						checkBox1.setChecked(false);
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2)
				{
				}

				@Override
				public void onPageScrollStateChanged(int arg0)
				{
				}
			});
			adapter = new PictureAdapter();
			vp_picture.setAdapter(adapter);
			// The pager jumps to the requested image before the checkbox listener exists.
			vp_picture.setCurrentItem(currentIndex);
			checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					MobclickAgent.onEvent(mContext, UmengID, "picture_select_click");
					int pic_index = vp_picture.getCurrentItem();
					TopicImageModel topicImageModel = data.get(pic_index);
					if (isChecked)
					{
						// 选中；已选中的图片保持选中状态
						String img = topicImageModel.big;
						if (!selectImgs.contains(img))
						{
							// Example: MaxCount 9, PicCount 3, four already selected gives 4 + 3 <
							// 9, so the image is added; at six selected, 6 + 3 < 9 fails.
							if (selectImgs.size() + PicCount < MaxCount)
							{
								selectImgs.add(img);
							} else
							{
								// Unticking here fires this listener again with false, which
								// removes a URL that was never added, leaving the list unchanged.
								buttonView.setChecked(false);
							}
						}
					} else
					{
						// 取消选中
						selectImgs.remove(topicImageModel.big);
					}

				}
			});
		} else
		{
			// 以前有过的
			viewArray = new ArrayList<View>();
			// The rebuilt views and URLs replace the old ones; with POSITION_NONE the pager
			// discards and re-creates every page on notifyDataSetChanged.
			imageUrlArray = new ArrayList<String>();
			for (int i = 0; i < this.data.size(); i++)
			{
				imageUrlArray.add(this.data.get(i).big);
				viewArray.add(getView());
			}
			adapter.notifyDataSetChanged();
			vp_picture.setCurrentItem(currentIndex);
		}
		dialog.show();
	}

	class PictureAdapter extends androidx.viewpager.widget.PagerAdapter
	{
		@Override
		public int getCount()
		{
			return imageUrlArray.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			View v = (View) object;
			ImageHolder holder = (ImageHolder) v.getTag();
			// Drops the page's bitmap reference before the view is detached.
			holder.imageView.setImageBitmap(null);
			container.removeView(v);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// Makes notifyDataSetChanged drop every existing page so pages built from the new
			// viewArray are used.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			View v = viewArray.get(position);
			// The prebuilt view must have no parent here; destroyItem removing it from the
			// container keeps that true for re-instantiation.
			container.addView(v);
			ImageHolder holder = (ImageHolder) v.getTag();
			final String img = imageUrlArray.get(position);
			// 判断缓存中是否存在图片
			Bitmap bitmap = null;
			SoftReference<Bitmap> bitmapRef = null;
			if (bitmapCache != null && bitmapCache.containsKey(img))
			{
				bitmapRef = bitmapCache.get(img);
				if (bitmapRef != null)
				{
					bitmap = bitmapRef.get();
				}
			}
			// A cached bitmap is shown only if still referenced and not recycled; otherwise the
			// image loader fetches it by URL.
			if (bitmap != null && !bitmap.isRecycled())
			{
				holder.pb_progress.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);
				holder.imageView.setImageBitmap(bitmap);
			} else
			{
				holder.pb_progress.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);

				ImageLoader.getInstance().displayImage(img, holder.imageView, ImageOptions.homeOptions(), mContext);
			}
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}
	}

	private View getView()
	{
		// Each page is a fresh item_image view with its holder stored as the tag, which the
		// adapter reads back.
		View v = View.inflate(mContext, R.layout.item_image, null);

		ImageHolder holder = new ImageHolder();
		holder.imageView = (ZoomImageView) v.findViewById(R.id.iv_image);
		holder.pb_progress = (ProgressBar) v.findViewById(R.id.pb_load_progress);
		holder.tv_progress = (TextView) v.findViewById(R.id.tv_progress);
		holder.pb_progress.setVisibility(View.GONE);
		holder.tv_progress.setVisibility(View.GONE);
		v.setTag(holder);

		holder.imageView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// When the bar is hidden, full screen is cleared first so the status bar returns
				// before the bar slides in.
				if (rl_title.getVisibility() == RelativeLayout.GONE)
				{
					full(false);
					MobclickAgent.onEvent(mContext, UmengID, "picture_showTitle_click");
					rl_title.startAnimation(animation_in);
				} else
				{
					MobclickAgent.onEvent(mContext, UmengID, "picture_hideTitle_click");
					rl_title.startAnimation(animation_out);
				}
			}
		});
		// Limits zoom to four.
		holder.imageView.setMaxZoom(4);
		return v;
	}

	static class ImageHolder
	{
		ZoomImageView imageView;
		ProgressBar pb_progress;
		TextView tv_progress;

	}

	/**
	 * 设置满屏或者取消满屏
	 * 
	 * @param enable
	 */
	private void full(boolean enable)
	{
		// Setting both flags hides the status bar and lets the window extend past the screen
		// decorations; the else branch removes both.
		if (enable)
		{
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else
		{ 
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.getWindow().setAttributes(lp);
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * Returns the saved file's absolute path, or null for a null or recycled bitmap or any
	 * exception while writing.
	 */
	private String saveImageToGallery(Context context, String url, Bitmap bmp)
	{
		if (bmp == null)
		{
			return null;
		}
		FileOutputStream fos = null;
		String fileName = null;
		try
		{
			if (bmp.isRecycled())
			{
				return null;
			}
			File dir = new File(ApiUrls.appDir);
			if (!dir.exists())
				dir.mkdir();
			// 创建文件路径
			File dir2 = new File(ApiUrls.picDir);
			// The name is a digest of the URL, so saving the same URL again overwrites the same
			// file.
			fileName = DigestUtil.encode(url.getBytes("utf-8")) + ".jpg";
			File file = null;
			// Writes into picDir when that directory exists, otherwise into appDir.
			if (dir2.exists())
			{
				file = new File(dir2, fileName);
			} else
			{
				file = new File(dir, fileName);
			}
			fos = new FileOutputStream(file);

			// JPEG at quality 100, the highest setting.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			// 把文件插入到系统图库
			try
			{
				// A failure here is only logged; the method still broadcasts and returns the path.
				MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
			} catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			// 保存图片后发送广播通知更新数据库
			Uri uri = Uri.parse("file://" + file.getAbsolutePath());
			// Asks the media scanner to index the file so gallery apps can find it.
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			return file.getAbsolutePath();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				// The stream is closed again here so it is released even when an exception skipped
				// the close above.
				if (fos != null)
					fos.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Called from the dialog's dismiss listener with the final tick state and the constructor's
	 * position.
	 */
	public interface onPreviewCloseListener
	{
		void onClose(boolean isSelect, int position);
	}
}
