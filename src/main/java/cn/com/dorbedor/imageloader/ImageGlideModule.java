package cn.com.dorbedor.imageloader;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.module.a_2;

public class ImageGlideModule extends a_2 {
    @Override
    public void a(Context context, e_2 registry) {
    }
}
