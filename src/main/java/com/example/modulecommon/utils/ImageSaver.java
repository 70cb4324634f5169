/*
 * Writes images to a folder on external storage, adds each file to the media store and asks the
 * media scanner to index it, then shows a toast with the outcome. saveBitmapFromUri decodes a URI
 * through Glide and passes the bitmap on to saveBitmap, which re-encodes it as JPEG. saveBytes
 * writes raw bytes through the same steps without re-encoding. One shared instance is created
 * lazily through a holder class.
 */
package com.example.modulecommon.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renrivex.modulebase.base.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Glide loads and decodes off the caller's path, and saveBitmap runs only in the success
     * callback. No failure callback is overridden here, so a failed load saves nothing and shows
     * no toast.
     */
    public void saveBitmapFromUri(Context context, Uri uri) {
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        saveBitmap(resource);
                    }
                });
    }

    public void saveBitmap(Bitmap bm) {
        // mkdir creates only the last folder level, and its result is not checked. If the folder
        // cannot be made, the FileOutputStream below fails with FileNotFoundException and a
        // failure toast.
        File appDir = new File(Environment.getExternalStorageDirectory(), "KJShareImg");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current time in milliseconds, such as 1234567890123.jpg. Two saves
        // within the same millisecond write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The bitmap is always encoded as JPEG at quality 100, whatever format the source had.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            // A write failure returns here, so the media store and scanner steps run only for a
            // file that was fully written.
            return;
        } catch (IOException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        }
        try {
            // If this insert throws, only a failure toast is shown and execution goes on. The
            // scanner broadcast and the success toast still follow, so both toasts can appear.
            MediaStore.Images.Media.insertImage(BaseApplication.getInstance().getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
        }
        // Asks the media scanner to index the new file so it shows up in gallery apps.
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showLong("成功保存到本地");
    }

    /**
     * The bytes are written unchanged under a .jpg name, whatever format they hold. After that it
     * follows the same folder, naming and gallery steps as saveBitmap.
     */
    public void saveBytes(byte[] bytes) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "KJShareImg");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write( bytes);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        } catch (IOException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(BaseApplication.getInstance().getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            ToastUtils.showLong("保存失败");
            e.printStackTrace();
        }
        // 最后通知图库更新
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUtils.showLong("成功保存到本地");
    }

    /**
     * Returns the one instance built by SingletonHolder.
     */
    public static ImageSaver getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder on first use, so the instance is created once and only when
     * getInstance is first called.
     */
    private static class SingletonHolder {
        private static ImageSaver INSTANCE = new ImageSaver();
    }

    private ImageSaver() {

    }
}
