package cn.com.dorbedor.imageloader;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

public class ImageGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, Registry registry) {
    }
}
