/*
 * Decodes images at reduced size and frees bitmaps held by ImageViews. decodeSampledBitmap reads
 * an image's bounds from a content Uri, derives a sample size from a target box and decodes a
 * second time. loadScaledDrawable does the same for a file path against the screen size, and falls
 * back to a bundled default picture when no bounds can be read. BitmapLoadTask, started by
 * loadImageAsync, runs decodeSampledBitmap off the main thread with a 200 by 200 box and passes
 * the bitmap to a BitmapLoadListener on the main thread.
 */
package cn.com.dorbedor.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Display;
import android.widget.ImageView;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.listener.BitmapLoadListener;
import com.blankj.utilcode.util.CloseUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtil {
	public static Bitmap decodeSampledBitmap(Uri uri, int maxWidth,
			int maxHeight) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight; it consumes the stream, which is why a
		// second stream is opened for the real decode.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream boundsStream = AppContext.instance.getContext()
				.getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(boundsStream, null, options);
		} finally {
			CloseUtils.closeIOQuietly(boundsStream);
		}
		// Ratios round up: a 1000x600 image in a 200x200 box gives 5 and 3, so inSampleSize
		// becomes 5, and the decoder then uses a power of two at or below it. Sampling applies
		// only when both ratios exceed 1.
		int widthRatio = (int) Math.ceil((float) options.outWidth / maxWidth);
		int heightRatio = (int) Math.ceil((float) options.outHeight / maxHeight);
		if (widthRatio > 1 && heightRatio > 1) {
			if (widthRatio > heightRatio) {
				options.inSampleSize = widthRatio;
			} else {
				options.inSampleSize = heightRatio;
			}
		}
		options.inJustDecodeBounds = false;
		InputStream bitmapStream = AppContext.instance.getContext()
				.getContentResolver().openInputStream(uri);
		Bitmap targetBitmap;
		try {
			targetBitmap = BitmapFactory.decodeStream(bitmapStream, null,
					options);
		} finally {
			CloseUtils.closeIOQuietly(bitmapStream);
		}
		return targetBitmap;
	}
	public static void recycleDrawable(ImageView imageView) {
		// Only a BitmapDrawable is recycled; any other drawable is left in place. Recycling frees
		// the pixels, so the view is cleared and will not draw a recycled bitmap.
		Drawable drawable = imageView.getDrawable();
		if (!(drawable instanceof BitmapDrawable))
			return;
		Bitmap toBeRecycledBitmap = ((BitmapDrawable) imageView.getDrawable())
				.getBitmap();
		toBeRecycledBitmap.recycle();
		imageView.setImageDrawable(null);
	}

	/**
	 * 按屏幕尺寸缩放加载图片，无法解析时使用默认头像
	 * 
	 * @param activity
	 * @param filePath
	 */
	@SuppressLint("NewApi")
	public static BitmapDrawable loadScaledDrawable(final Activity activity, String filePath) {
		Display dp = activity.getWindowManager().getDefaultDisplay();
		int dwidth = dp.getWidth();
		int dheight = dp.getHeight();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		float sourceWidth = options.outWidth;
		float sourceHeight = options.outHeight;
		int inSampleSize = 1;
		// The ratio uses the shorter side: a 4000x3000 landscape photo on a 1080x1920 screen gives
		// round(3000/1920) = 2. A result below 1 is treated by BitmapFactory as 1.
		if (sourceHeight > dheight || sourceWidth > dwidth) {
			if (sourceWidth > sourceHeight) {
				inSampleSize = Math.round(sourceHeight / dheight);
			} else {
				inSampleSize = Math.round(sourceWidth / dwidth);
			}
		}
		// New options, so inJustDecodeBounds is off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap bmp = null;
		// Zero bounds mean the file could not be read as an image, so the default picture is
		// decoded instead with the same sample size.
		if (sourceWidth != 0 && sourceHeight != 0) {
			bmp = BitmapFactory.decodeFile(filePath, options);
		} else {
			bmp = BitmapFactory.decodeResource(activity.getResources(),
					R.drawable.myuser_default, options);
		}
		return new BitmapDrawable(activity.getResources(), bmp);
	}

	public static String getParentFolderName(String fileName) {
		// Returns the second-to-last path segment, e.g. "a/b/c.jpg" gives "b".
		String splititem[] = fileName.split("/");
		if (splititem != null)
			return splititem[splititem.length - 2];
		return null;
	}

	/**
	 * A non-static inner class, so each task needs an enclosing ImageUtil, which loadImageAsync
	 * supplies.
	 */
	public class BitmapLoadTask extends AsyncTask<String, Integer, Bitmap> {
		ImageView target;
		BitmapLoadListener listener;

		BitmapLoadTask(ImageView target, BitmapLoadListener listener) {
			this.target = target;
			this.listener = listener;
		}

		@Override
		protected Bitmap doInBackground(String... url) {
			Bitmap result = null;
			try {
				if (url != null) {
					// With several paths, each is decoded in turn and only the last bitmap is
					// returned.
					for (int i = 0; i < url.length; i++) {
						result = decodeSampledBitmap(
								Uri.fromFile(new File(url[i])), 200, 200);
					}
				}
			} catch (FileNotFoundException e) {
				// A missing file is printed and leaves the result null.
				e.printStackTrace();
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// Runs on the main thread; a null result means the listener is never called.
			if (result != null)
				listener.onBitmapLoaded(target, result);
		}
	}

	public void loadImageAsync(ImageView target, BitmapLoadListener listener,
			String... url) {
		// A new task per call, since an AsyncTask can be executed only once.
		BitmapLoadTask task = new BitmapLoadTask(target, listener);
		task.execute(url);
	}
	
	
}
