/*
 * Subclasses Glide's AppGlideModule with an empty applyOptions, so the GlideBuilder it receives
 * keeps all its default settings.
 */
package cn.com.dorbedor.imageloader;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class ImageGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder registry) {
    }
}
