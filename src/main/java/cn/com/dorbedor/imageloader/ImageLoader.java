/*
 * Puts images from a URL or a local file path into ImageViews through Glide, using the single
 * instance from getInstance. For a blank url, the display methods set the DisplayOptions'
 * empty-url image on the view directly. Otherwise, and only on the main thread, they build a
 * request, add the options' transformation object and any listener, and start it, swallowing every
 * exception. loadBitmapAsync instead fetches a full-size Bitmap on a new thread and passes it to a
 * callback.
 */
package cn.com.dorbedor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.util.Util;
import com.example.modulecommon.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import cn.com.dorbedor.imageloader.BitmapTransformation.DisplayOptions;

public class ImageLoader
{

	/**
	 * Created eagerly when the class loads and returned by getInstance; the constructor is
	 * private, so no other class can make another.
	 */
	static ImageLoader INSTANCE = new ImageLoader();
	private ImageLoader(){}
	
	public static ImageLoader getInstance(){
		return INSTANCE;
	}
	/**
	 * Loads the url into the view; any failure is ignored
	 * @param context
	 * @param url
	 * @param imageView
	 */
	public void loadUrl(Context context, String url, ImageView imageView)
	{
		
		try {
			// Off the main thread nothing is loaded and no error is raised. Any exception, such as
			// the one Glide throws for a destroyed Activity, is dropped.
			if (Util.isOnMainThread())
				Glide.with(context).load(url).into(imageView);
		}catch (Exception e){
		}
	}

	/**
	 * Same as displayImageWithOptions with no RequestListener.
	 */
	public void displayImage(String url, ImageView iv, DisplayOptions options, Context context) {
		displayImageWithOptions(url, iv, options, context, null);
	}
	
	
	/**
	 * display image with specific option and specific requestOption
	 * @param url
	 * @param iv
	 * @param options
	 * @param requestOptions
	 */
	public void displayImageWithOptions(String url, ImageView iv, DisplayOptions options, Context context, RequestListener requestOptions){

		// A blank url never reaches Glide, and null options leave the view untouched. If both an
		// empty-url drawable and a nonzero resource id are set, the resource is set second and is
		// what shows.
		if(StringUtils.isBlank(url)){//url为空直接设置默认图片
			if(null != options){
				if(null != options.getEmptyUrlDrawable()) {
					try {
						iv.setImageDrawable(options.getEmptyUrlDrawable());
					}catch (Exception e){}
				}
				if(options.getEmptyUrlResId() != 0) {
					try {
						iv.setImageResource(options.getEmptyUrlResId());
					}catch (Exception e){}
				}
			}
			return ;
		}

		try {
			if (Util.isOnMainThread()) {
				com.bumptech.glide.RequestBuilder<Drawable> drawableRequestBuilder;
				// Any url beginning with "http", which includes "https", is loaded as a string;
				// anything else becomes a File, so "/sdcard/a.jpg" is read from local storage.
				if (url.startsWith("http")) {
					drawableRequestBuilder = Glide.with(context).load(url);
				} else {
					drawableRequestBuilder = Glide.with(context).load(new File(url));
				}
				if (null != options && null != options.getTransformation()) {
					drawableRequestBuilder.apply(options.getTransformation());
				}
				if (null != requestOptions){
					drawableRequestBuilder.listener(requestOptions);
				}
				// into starts the load for this view, and Glide cancels any earlier request still
				// bound to the same view.
				drawableRequestBuilder.into(iv);
			}

		}catch (Exception e){
		}
	}
	
	/**
	 * Same flow as displayImageWithOptions without a listener, but Glide.with(fragment) ties the
	 * request to the Fragment's lifecycle.
	 */
	public void displayImageInFragment(String url, ImageView iv, DisplayOptions options, Fragment fragment) {
		if(StringUtils.isBlank(url)){//url为空直接设置默认图片
			if(null != options){
				if(null != options.getEmptyUrlDrawable()) {
					try {
						iv.setImageDrawable(options.getEmptyUrlDrawable());
					}catch (Exception e){}
				}
				if(options.getEmptyUrlResId() != 0) {
					try {
						iv.setImageResource(options.getEmptyUrlResId());
					}catch (Exception e){}
				}
			}
			return ;
		}

		try {
			if (Util.isOnMainThread()) {
				com.bumptech.glide.RequestBuilder<Drawable> drawableRequestBuilder;
				if (url.startsWith("http")) {
					drawableRequestBuilder = Glide.with(fragment).load(url);
				} else {
					drawableRequestBuilder = Glide.with(fragment).load(new File(url));
				}
				if (null != options && null != options.getTransformation()) {
					drawableRequestBuilder.apply(options.getTransformation());
				}
				drawableRequestBuilder.into(iv);
			}
		}catch (Exception e){
		}
	}
	
	
	/**
	 * Every call starts a new plain thread. Integer.MIN_VALUE for width and height is Glide's
	 * Target.SIZE_ORIGINAL, so the bitmap keeps its source size, and get blocks the worker thread
	 * until decoding ends.
	 */
	public void loadBitmapAsync(final String url, final ImageView iv, final OnBitmapLoadedListener listener, final Context context){		
		new Thread() {  
            @Override  
            public void run() {  
                super.run();  
                Bitmap bitmap;
				try {
					bitmap = Glide.with(context)
							.asBitmap()
							.load(url)
							.submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
							.get();
					// The callback runs on the worker thread, so code that updates iv has to
					// switch to the UI thread itself. A failed load ends in ExecutionException and
					// the listener is not called.
					if (listener != null) {
                		listener.onBitmapLoaded(url, iv, bitmap);
                	}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} 
               
            }  
        }.start();
	}
	
	
	
	
	public static interface OnBitmapLoadedListener{
		public void onBitmapLoaded(String url, ImageView imageView, Bitmap bitmap);
	}
}
