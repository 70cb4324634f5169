/*
 * Static factories that each build a new DisplayOptions through ImageTransformationBuilder for
 * ImageLoader's display methods. Every factory uses one image for placeholder, error and fallback:
 * a drawable resource, a mipmap resource or a fully transparent ColorDrawable. Some also add a
 * GlideCircleTransform, GlideCircleFrameTransform, GlideRoundTransform or
 * GlideRoundBorderTransform. Nothing is cached, so each call creates new builder, drawable and
 * transform objects, and any Activity or Context argument is used only by the transform
 * constructors and ScreenUtils2.dpToPx.
 */
package cn.com.dorbedor.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import cn.com.dorbedor.R;
import cn.com.dorbedor.imageloader.BitmapTransformation.DisplayOptions;
import cn.com.dorbedor.imageloader.BitmapTransformation.DisplayOptions.ImageTransformationBuilder;
import cn.com.dorbedor.imageloader.BitmapTransformation.GlideCircleFrameTransform;
import cn.com.dorbedor.imageloader.BitmapTransformation.GlideCircleTransform;
import cn.com.dorbedor.imageloader.BitmapTransformation.GlideRoundBorderTransform;
import cn.com.dorbedor.imageloader.BitmapTransformation.GlideRoundTransform;
import cn.com.dorbedor.util.ScreenUtils2;

public class ImageOptions {
    /**
     * final on a static method only stops a subclass from hiding it. No transform is added here.
     */
    public static final DisplayOptions defaultSquareOptions() {
        // In Glide the placeholder shows while loading, the error image after a failed load, and
        // the fallback when the model is null; all three are the square icon here.
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.drawable.square_default_icon)
                .error(R.drawable.square_default_icon)
                .fallback(R.drawable.square_default_icon)
                .build();
        return options;
        
    }
    
    /**
     * Same pattern as defaultSquareOptions, with the subject icon.
     */
    public static final DisplayOptions defaultSubjectOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
        .placeholder(R.drawable.subject_default_icon)
        .error(R.drawable.subject_default_icon)
        .fallback(R.drawable.subject_default_icon)
        .build();
        return options;
    }
    
    /**
     * Uses mipmap rather than drawable resources; userDefaultOptions builds the same settings.
     */
    public static final DisplayOptions defaultUserOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
        .placeholder(R.mipmap.user_default_icon)
        .error(R.mipmap.user_default_icon)
        .fallback(R.mipmap.user_default_icon)
        .build();
        return options;
    }
    
    /**
     * A new GlideCircleTransform is built from the Activity on every call. Glide applies
     * transformations to the loaded image, not to the placeholder or error icon.
     */
    public static final DisplayOptions topUserOptions(Activity activity) {
    	DisplayOptions options = new ImageTransformationBuilder()
	      .placeholder(R.drawable.iv_top_user_new_icon)
	      .error(R.drawable.iv_top_user_new_icon)
	      .transform(new GlideCircleTransform(activity))
	      .fallback(R.drawable.iv_top_user_new_icon)
	      .build();
    	return options;
    }
    
    public static final DisplayOptions circleOptions(Activity activity) {
        // ColorDrawable(0) has colour 0x00000000, alpha zero, so the view shows nothing while
        // loading or after a failure. The same drawable object fills all three slots.
        ColorDrawable transparent = new ColorDrawable(0);       
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(transparent)
                .transform(new GlideCircleTransform(activity))
                .error(transparent)
                .fallback(transparent)
                .build();
        return options;
        
    }
    
    /**
     * Only the Activity goes to GlideCircleFrameTransform, so border size and colour are whatever
     * that constructor chooses; circleFrameSizedOptions passes them explicitly.
     */
    public static final DisplayOptions circleFrameOptions(Activity activity) {
        ColorDrawable transparent = new ColorDrawable(0);
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(transparent)
                .transform(new GlideCircleFrameTransform(activity))
                .error(transparent)
                .fallback(transparent)
                .build();
        return options;
    }
    
    /**
     * borderSize and color reach the transform unchanged, with no dp conversion here.
     */
    public static final DisplayOptions circleFrameSizedOptions(Context context, float borderSize, int color) {
        ColorDrawable transparent = new ColorDrawable(0);
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(transparent)
                .transform(new GlideCircleFrameTransform(context, borderSize, color))
                .error(transparent)
                .fallback(transparent)
                .build();
        return options;
    }
    
    /**
     * Transparent in every slot and no transform, so the view stays blank until an image arrives.
     */
    public static final DisplayOptions transparentOptions() {
        ColorDrawable transparent = new ColorDrawable(0);
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(transparent)
                .error(transparent)
                .fallback(transparent)
                .build();
       
        return options;
    }
    
    /**
     * middleOptions and middleFallbackOptions build the same settings, but each call still returns
     * a new instance.
     */
    public static final DisplayOptions middleDefaultOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.drawable.middle_default)
                .error(R.drawable.middle_default)
                .fallback(R.drawable.middle_default)
                .build();
        return options;
    }
    
    public static final DisplayOptions roundOptions(Context context) {
        // The corner value is 0f run through ScreenUtils2.dpToPx, so unlike roundSizedOptions it
        // is a fixed amount scaled by that helper rather than a number from the caller.
        DisplayOptions options = new ImageTransformationBuilder()
        .placeholder(R.drawable.middle_default)
        .error(R.drawable.middle_default)
        .transform(new GlideRoundTransform(context,ScreenUtils2.dpToPx(context,0f)))
        .fallback(R.drawable.middle_default)
        .build();
        return options;
    }
    
    /**
     * size is handed to GlideRoundTransform as given, with no dpToPx step, so callers must pass it
     * in the unit that constructor uses; roundSizedOptions(ctx, 8) passes 8.
     */
    public static final DisplayOptions roundSizedOptions(Context context,int size) {
        DisplayOptions options = new ImageTransformationBuilder()
        .placeholder(R.drawable.subject_default_icon)
        .error(R.drawable.subject_default_icon)
        .transform(new GlideRoundTransform(context,size))
        .fallback(R.drawable.subject_default_icon)
        .build();
        return options;
    }
    
    
    /**
     * From here through albumFindListOptions the factories differ only in their drawable, and none
     * adds a transform.
     */
    public static final DisplayOptions goodsOptions() {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.goods_img_default)
        .error(R.drawable.goods_img_default)
        .fallback(R.drawable.goods_img_default).build();
    	return options;
    }
    
    public static final DisplayOptions homeOptions() {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.home_def_icon)
        .error(R.drawable.home_def_icon)
        .fallback(R.drawable.home_def_icon).build();
    	return options;
    }
    
    public static final DisplayOptions resumeOptions() {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.jianli_def_icon)
        .error(R.drawable.jianli_def_icon)
        .fallback(R.drawable.jianli_def_icon).build();
    	return options;
    }
    
    public static final DisplayOptions mallListOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.drawable.mall_list_default)
                .error(R.drawable.mall_list_default)
                .fallback(R.drawable.mall_list_default).build();
        return options;
    }
    
    public static final DisplayOptions albumFindListOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.drawable.album_find_list_default)
                .error(R.drawable.album_find_list_default)
                .fallback(R.drawable.album_find_list_default).build();
        return options;
    }
    
    
    /**
     * Pairs the mipmap user icon with a circle transform built from the Activity, like
     * topUserOptions with another image.
     */
    public static final DisplayOptions userCircleOptions(Activity activity){
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.mipmap.user_default_icon)
        .error(R.mipmap.user_default_icon)
        .transform(new GlideCircleTransform(activity))
        .fallback(R.mipmap.user_default_icon)
        .build();
    	return options;
    }
    
    /**
     * listenPlainOptions builds exactly the same settings.
     */
    public static final DisplayOptions listenDefaultOptions() {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.listen_default)
        .error(R.drawable.listen_default)
        .fallback(R.drawable.listen_default)
        .build();
    	return options;
    }
    
    /**
     * 带边框的图片
     * @param context
     * @param borderWidth
     * @return DisplayOptions
     */
    public static final DisplayOptions listenFrameOptions(Context context, int borderWidth) {
    	// borderWidth is taken in dp and converted by ScreenUtils2.dpToPx before it reaches
    	// GlideRoundBorderTransform, unlike listenRoundOptions, whose size goes in unconverted.
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.listen_default)
        .error(R.drawable.listen_default)
        .transform(new GlideRoundBorderTransform(context, ScreenUtils2.dpToPx(context, borderWidth)))
        .fallback(R.drawable.listen_default)
        .build();
    	return options;
    }
    
    public static final DisplayOptions listenPlainOptions() {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.listen_default)
        .error(R.drawable.listen_default)
        .fallback(R.drawable.listen_default)
        .build();
    	return options;
    }
    
    /**
     * 带边框的图片
     * @param context
     * @param borderWidth
     * @return DisplayOptions
     */
    public static final DisplayOptions listenFrameSizedOptions(Context context, int borderWidth) {
    	// Builds the same drawable, transform and dp conversion as listenFrameOptions.
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.listen_default)
        .error(R.drawable.listen_default)
        .transform(new GlideRoundBorderTransform(context, ScreenUtils2.dpToPx(context, borderWidth)))
        .fallback(R.drawable.listen_default)
        .build();
    	return options;
    }
    
    /**
     * As in roundSizedOptions, size goes to GlideRoundTransform unconverted, here over the listen
     * default image.
     */
    public static final DisplayOptions listenRoundOptions(Context context, int size) {
    	DisplayOptions options = new ImageTransformationBuilder()
    	.placeholder(R.drawable.listen_default)
        .error(R.drawable.listen_default)
        .transform(new GlideRoundTransform(context, size))
        .fallback(R.drawable.listen_default)
        .build();
    	return options;
    }
    
    /**
     * Same settings as middleDefaultOptions.
     */
    public static final DisplayOptions middleOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.drawable.middle_default)
                .error(R.drawable.middle_default)
                .fallback(R.drawable.middle_default)
                .build();
        return options;
    }
    
    
    public static final DisplayOptions userCircleFrameOptions(Context context, float borderSize, int color) {
        // Mipmap user icon in every slot with a GlideCircleFrameTransform; borderSize and color
        // pass through as given, as in circleFrameSizedOptions.
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.mipmap.user_default_icon)
                .error(R.mipmap.user_default_icon)
                .transform(new GlideCircleFrameTransform(context, borderSize, color))
                .fallback(R.mipmap.user_default_icon)
                .build();
        
        return options;
        
    }
    
    /**
     * Same settings as defaultUserOptions.
     */
    public static final DisplayOptions userDefaultOptions() {
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(R.mipmap.user_default_icon)
                .error(R.mipmap.user_default_icon)
                .fallback(R.mipmap.user_default_icon)
                .build();
        return options;
        
    }
    
    public static final DisplayOptions roundColorOptions(Context context,int radius) {
        // radius goes to GlideRoundTransform unconverted, over the same transparent default used
        // by circleOptions.
        ColorDrawable transparent = new ColorDrawable(0);
        DisplayOptions options = new ImageTransformationBuilder()
                .placeholder(transparent)
                .transform(new GlideRoundTransform(context,radius))
                .error(transparent)
                .fallback(transparent)
                .build();
        return options;
    }

    /**
     * One small default drawable in every slot, and no transform.
     */
    public static final DisplayOptions smallOptions(){
    	DisplayOptions options = new ImageTransformationBuilder()
				.placeholder(R.drawable.small_default)
				.error(R.drawable.small_default)
				.fallback(R.drawable.small_default)
		.build();
    	return options;
	}

	/**
	 * Same settings as middleDefaultOptions and middleOptions.
	 */
	public static final DisplayOptions middleFallbackOptions() {
		DisplayOptions options = new ImageTransformationBuilder()
				.placeholder(R.drawable.middle_default)
				.error(R.drawable.middle_default)
				.fallback(R.drawable.middle_default)
		.build();
		return options;
	}
}
