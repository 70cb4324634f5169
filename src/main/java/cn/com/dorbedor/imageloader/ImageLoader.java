package cn.com.dorbedor.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.d_2;
import com.bumptech.glide.s.g_2;
import com.bumptech.glide.util.l_2;
import com.example.modulecommon.utils.StringUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import cn.com.dorbedor.imageloader.BitmapTransformation.DisplayOptions;

public class ImageLoader
{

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
			if (l_2.t())
				d_2.D(context).c(url).q1(imageView);
		}catch (Exception e){
		}
	}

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
	public void displayImageWithOptions(String url, ImageView iv, DisplayOptions options, Context context, g_2 requestOptions){

		if(StringUtils.isEmpty(url)){//url为空直接设置默认图片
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
			if (l_2.t()) {
				com.bumptech.glide.l_2<Drawable> drawableRequestBuilder;
				if (url.startsWith("http")) {
					drawableRequestBuilder = d_2.D(context).c(url);
				} else {
					drawableRequestBuilder = d_2.D(context).i(new File(url));
				}
				if (null != options && null != options.getTransformation()) {
					drawableRequestBuilder.a(options.getTransformation());
				}
				if (null != requestOptions){
					drawableRequestBuilder.s1(requestOptions);
				}
				drawableRequestBuilder.q1(iv);
			}

		}catch (Exception e){
		}
	}
	
	public void displayImageInFragment(String url, ImageView iv, DisplayOptions options, Fragment fragment) {
		if(StringUtils.isEmpty(url)){//url为空直接设置默认图片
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
			if (l_2.t()) {
				com.bumptech.glide.l_2<Drawable> drawableRequestBuilder;
				if (url.startsWith("http")) {
					drawableRequestBuilder = d_2.F(fragment).c(url);
				} else {
					drawableRequestBuilder = d_2.F(fragment).i(new File(url));
				}
				if (null != options && null != options.getTransformation()) {
					drawableRequestBuilder.a(options.getTransformation());
				}
				drawableRequestBuilder.q1(iv);
			}
		}catch (Exception e){
		}
	}
	
	
	public void loadBitmapAsync(final String url, final ImageView iv, final OnBitmapLoadedListener listener, final Context context){		
		new Thread() {  
            @Override  
            public void run() {  
                super.run();  
                Bitmap bitmap;
				try {
					bitmap = d_2.D(context)
							.t()
							.c(url)
							.m1(Integer.MIN_VALUE, Integer.MIN_VALUE)
							.get();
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
