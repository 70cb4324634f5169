/*
 * Shows a full-screen dialog with a swipeable pager of images given by URL, with buttons that
 * share the current image to WeChat Moments, WeChat or Sina Weibo and, optionally, save it to the
 * gallery. The first previewPicture call builds the dialog, pager, adapter and button listeners.
 * Later calls only replace the URL and page-view lists and reuse all of that. Loaded bitmaps are
 * kept as soft references in a map keyed by URL and guarded by a lock. Dismissing the dialog
 * empties and nulls that map, and the next previewPicture recreates it. Saving reads the current
 * page's bitmap from this map, so it needs that image to have finished loading.
 */
package cn.com.dorbedor.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.R;
import cn.com.dorbedor.listener.ShareCallback;
import cn.com.dorbedor.listener.ShareImageClickListener;
import cn.com.dorbedor.model.AddShareCountReq;
import com.example.modulecommon.entity.ShareInfo;

import cn.com.dorbedor.util.PermissionUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import com.example.modulecommon.utils.DigestUtil;
import com.example.modulecommon.utils.StringUtils;
import cn.com.dorbedor.imageloader.ImageLoader;
import cn.com.dorbedor.util.ApiUrls;

public class SharePicturePreview {

	/**
	 * Parallel lists: index i holds the URL and the pre-inflated page view for page i. Both are
	 * replaced as a whole on each previewPicture call.
	 */
	private List<String> imageUrlArray;
	private ArrayList<View> viewArray;
	private Activity mContext;
	private ImageLoader imageLoader;
	/**
	 * Set to null when the dialog is dismissed, which is why readers check it for null before use.
	 */
	private Map<String, SoftReference<Bitmap>> bitmapCache;

	/** 图片缓存锁 */
	private Lock cacheLocker;
	androidx.viewpager.widget.PagerAdapter adapter;
	AddShareCountReq req;
	ShareInfo shareInfo;
	/** 友盟id */
	String umengId;

	/**
	 * Created lazily on the first preview and reused afterwards. For that reason isCanSave only
	 * takes effect on the first call.
	 */
	private Dialog dialog;
	PicturePreviewViewPager vp_picture;
	int count;

	/**
	 * Needs an Activity rather than a plain Context because load callbacks use runOnUiThread and
	 * the permission helper takes it.
	 */
	public SharePicturePreview(Activity context) {
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		cacheLocker = new ReentrantLock();
	}

	/**
	 * 弹出图片预览
	 * 
	 * @param req
	 *            增加分享数的请求
	 * @param info
	 *            分享信息
	 * @param images
	 *            图片地址列表
	 * @param position
	 *            本次点击的图片索引
	 * @param isCanSave
	 *            是否显示保存按钮
	 * @param umengId
	 *            友盟id
	 */
	public void previewPicture(AddShareCountReq req, ShareInfo info, List<String> images, int position, boolean isCanSave, String umengId) {
		// A null or empty list does nothing at all, and the dialog is not shown.
		if (images != null && images.size() >= 1) {
			this.req = req;
			shareInfo = info;
			this.umengId = umengId;
			// Recreates the cache if an earlier dismissal nulled it, so that new loads are cached
			// again.
			cacheLocker.lock();
			if (bitmapCache == null) {
				bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
			}
			cacheLocker.unlock();
			if (dialog == null) {
				dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
				Window win = dialog.getWindow();
				win.setWindowAnimations(R.style.picture_preview_dialog_style); // 添加动画
				View view = View.inflate(mContext, R.layout.dialog_picture_preview_share, null);
				dialog.setContentView(view);

				// Clears each soft reference and then nulls the map. Load callbacks that arrive
				// after dismissal see null and store nothing.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						cacheLocker.lock();
						if (bitmapCache != null) {
							Set<String> keySet = bitmapCache.keySet();
							for (String key : keySet) {
								bitmapCache.get(key).clear();
							}
							bitmapCache.clear();
							bitmapCache = null;
						}
						cacheLocker.unlock();
					}
				});
				win.setBackgroundDrawable(new ColorDrawable(0xFF000000));
				viewArray = new ArrayList<View>();
				imageUrlArray = new ArrayList<String>();
				// One page view per URL, so three URLs give three views.
				for (int i = 0; i < images.size(); i++) {
					imageUrlArray.add(images.get(i));
					viewArray.add(getView());
				}
				vp_picture = (PicturePreviewViewPager) view.findViewById(R.id.vp_picture);
				if (images.size() == 1) {
					vp_picture.setTouchIntercept(false);
				}
				adapter = new PictureAdapter();
				vp_picture.setAdapter(adapter);
				vp_picture.setCurrentItem(position);

				final View tv_dl = view.findViewById(R.id.tv_dl);
				// Each share button gets its own analytics event name and target platform from
				// shareClick.
				view.findViewById(R.id.iv_main_study_quan).setOnClickListener(
						shareClick("img_share_circle_click", SHARE_MEDIA.WEIXIN_CIRCLE));

				view.findViewById(R.id.iv_main_study_weixin).setOnClickListener(
						shareClick("img_share_weixin_click", SHARE_MEDIA.WEIXIN));
				view.findViewById(R.id.iv_main_study_sina).setOnClickListener(
						shareClick("img_share_sina_click", SHARE_MEDIA.SINA));

				if (isCanSave) {
					tv_dl.setVisibility(View.VISIBLE);
					tv_dl.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// From Android 6.0 the storage permission is checked at runtime. If it
							// is not yet held it is requested, and saving continues only when the
							// request result is granted.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								new PermissionUtil(mContext, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }) {
									@Override
									public void handleCheckPermissions(PermissionUtil perms, boolean isChecked) {
										if (!isChecked) {
											perms.requestPermissions();
										} else {
											saveImg();
										}
									}

									@Override
									public void handleRequestPermissionsResult(boolean isGranted) {
										if (isGranted) {
											saveImg();
										} else {
											Toast.makeText(mContext, "没有读写内存卡的权限", Toast.LENGTH_SHORT).show();
										}

									}
								};
							} else {
								saveImg();
							}

						}
					});

				} else {
					tv_dl.setVisibility(View.GONE);
				}
			} else {
				// Reuse path. The new lists, together with getItemPosition returning
				// POSITION_NONE, make notifyDataSetChanged drop every page and rebuild it from the
				// new lists.
				viewArray = new ArrayList<View>();
				imageUrlArray = new ArrayList<String>();
				for (int i = 0; i < images.size(); i++) {
					imageUrlArray.add(images.get(i));
					viewArray.add(getView());
				}
				adapter.notifyDataSetChanged();
				vp_picture.setCurrentItem(position);
			}
			dialog.show();
		}
	}

	/**
	 * Works only while the pager exists and the cache has not been nulled by a dismissal. If the
	 * current page's bitmap was never cached, the lookup throws, and the catch below shows the
	 * failure toast.
	 */
	public void saveImg() {
		if (vp_picture != null && bitmapCache != null) {
			// The analytics event is sent only when a non-blank umeng id was passed to
			// previewPicture.
			if (!StringUtils.isBlank(umengId)) {
				MobclickAgent.onEvent(mContext, umengId, "picture_save_click");
			}
			try {
				int position = vp_picture.getCurrentItem();
				String key = imageUrlArray.get(position);
				Bitmap b = bitmapCache.get(key).get();
				String path = saveImageToGallery(mContext, key, b);
				if (!TextUtils.isEmpty(path)) {
					Toast.makeText(mContext, "已成功保存图片到相册," + path, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "保存图片失败", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, "保存图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 把图片保存到本地目录并加入系统相册
	 * 
	 * @param context
	 *            上下文
	 * @param imgUrl
	 *            图片地址，用于生成文件名
	 * @param bitmap
	 *            要保存的图片
	 * @return 保存后的文件路径，失败时为null
	 */
	private String saveImageToGallery(Context context, String imgUrl, Bitmap bitmap) {
		FileOutputStream fos = null;
		String path = null;
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				// Writes into ApiUrls.picDir if that directory exists, otherwise into
				// ApiUrls.appDir. mkdir creates only that last directory level.
				File file_file_dir = new File(ApiUrls.appDir);
				if (!file_file_dir.exists()) {
					file_file_dir.mkdir();
				}
				File file1 = new File(ApiUrls.picDir);
				File appDir = null;
				// The file name comes from a digest of the URL's UTF-8 bytes, so saving the same
				// URL twice overwrites the same file.
				String filename = DigestUtil.encode(imgUrl.getBytes("utf-8")) + ".jpg";
				if (file1.exists()) {
					appDir = new File(file1, filename);
				} else {
					appDir = new File(file_file_dir, filename);
				}
				fos = new FileOutputStream(appDir);
				// JPEG at quality 100, which is the highest setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();

				try {
					// A failure to register the file with the media store is only logged and does
					// not turn the save into a failure.
					MediaStore.Images.Media.insertImage(context.getContentResolver(), appDir.getAbsolutePath(), filename, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ appDir.getAbsolutePath())));// 这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
				// Set only after every step above has succeeded. Any earlier exception leaves
				// null, and the caller then shows the failure toast.
				path = appDir.getAbsolutePath();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// Closes the stream when an exception skipped the explicit close. Closing an already
			// closed FileOutputStream has no effect.
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * The current pager item is read when the button is clicked, not when the listener is built,
	 * so the page on screen is the one shared. A fresh ShareImageClickListener is built for each
	 * click, and the click is passed on to it.
	 */
	private OnClickListener shareClick(final String event, final SHARE_MEDIA media) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareImageClickListener(req, umengId, event, null, mContext, media, shareInfo,
						imageUrlArray.get(vp_picture.getCurrentItem()), new ShareCallback(mContext)).onClick(v);
			}
		};
	}

	/**
	 * Inflates one page and keeps its child views in an ImageHolder stored as the view's tag,
	 * which the adapter reads back. Tapping the image closes the dialog.
	 */
	private View getView() {
		View view = View.inflate(mContext, R.layout.item_image, null);
		ImageHolder holder = new ImageHolder();
		holder.imageView = (ZoomImageView) view.findViewById(R.id.iv_image);
		holder.pb_progress = (ProgressBar) view.findViewById(R.id.pb_load_progress);
		holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
		view.setTag(holder);
		holder.imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		holder.imageView.setMaxZoom(4f);
		return view;
	}

	/**
	 * Reads the outer lists directly, so the page count follows whatever lists previewPicture
	 * assigned last.
	 */
	class PictureAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrlArray.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Clears the bitmap before removing the view, because the same view object is handed
			// out again by instantiateItem.
			View mView = (View) object;
			ImageHolder holder = (ImageHolder) mView.getTag();
			holder.imageView.setImageBitmap(null);
			container.removeView(mView);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Returns the pre-built view for this position instead of inflating a new one.
			View view = viewArray.get(position);
			container.addView(view);
			ImageHolder holder = (ImageHolder) view.getTag();
			holder.pb_progress.setVisibility(View.VISIBLE);
			holder.tv_progress.setVisibility(View.VISIBLE);
			final String imageUrl = imageUrlArray.get(position);
			SoftReference<Bitmap> soft = null;
			Bitmap bitmap = null;
			// It is a cache hit only when the map exists, the URL is present, the soft reference
			// has not been cleared and the bitmap is not recycled.
			if (bitmapCache != null) {
				if (bitmapCache.containsKey(imageUrl)) {
					soft = bitmapCache.get(imageUrl);
					if (soft != null) {
						bitmap = soft.get();
					}
				}
			}
			final ImageHolder holder2 = holder;
			if (bitmap == null || bitmap.isRecycled()) {
				holder.pb_progress.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);
				// On a miss the image loads asynchronously. The callback switches to the UI thread
				// to set the bitmap and then caches it under the lock.
				ImageLoader.getInstance().loadBitmapAsync(imageUrl, holder.imageView, new ImageLoader.OnBitmapLoadedListener() {
					@Override
					public void onBitmapLoaded(final String imageUri, final ImageView view, final Bitmap loadedImage) {
						mContext.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								holder2.pb_progress.setVisibility(View.GONE);
								holder2.tv_progress.setVisibility(View.GONE);
								((ZoomImageView) view).setImageBitmap(loadedImage);
								cacheLocker.lock();
								// The map is null when the dialog was dismissed before the load
								// finished. In that case the bitmap is shown but not cached.
								if (bitmapCache != null) {
									bitmapCache.put(imageUrl, new SoftReference<Bitmap>(loadedImage));
								}
								cacheLocker.unlock();
							}
						});

					}
				}, mContext);
			} else {
				holder.pb_progress.setVisibility(View.GONE);
				holder.tv_progress.setVisibility(View.GONE);
				holder.imageView.setImageBitmap(bitmap);
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison holds because instantiateItem returns the page view itself as
			// the key object.
			return view == object;
		}
	}

	/**
	 * Holds the child views of one page so that they are looked up once, in getView.
	 */
	static class ImageHolder {
		ZoomImageView imageView;
		ProgressBar pb_progress;
		TextView tv_progress;
	}
}
