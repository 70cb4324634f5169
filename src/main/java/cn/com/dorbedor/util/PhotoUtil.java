/*
 * Launches system intents for images (gallery pick, camera capture into a caller-given Uri, crop
 * into an output Uri) and reads the results back. Results arrive in the activity's
 * onActivityResult under the request code passed in. getPathFromUri turns a result Uri into a
 * path, and loadBitmap decodes a Uri within a square bound.
 */
package cn.com.dorbedor.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;

/**
 * 头像：拍照、从相册选图、系统裁剪，读取裁剪结果
 */
public class PhotoUtil {

    /** 从相册选择图片 */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** 拍照，照片存到 imageUri */
    public static void captureImage(Activity activity, Uri imageUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to imageUri. The grant flags let the
        // camera app write to, and read, that Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 系统裁剪：按 aspectX:aspectY 裁剪，输出 outputX*outputY 到 outUri */
    public static void cropImage(Activity activity, Uri inUri, Uri outUri, int aspectX, int aspectY,
                                 int outputX, int outputY, int requestCode) {
        // The extras below are keys read by crop activities that handle this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inUri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image goes to outUri instead of travelling as a
        // bitmap inside the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /** 图片 Uri 对应的文件路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Content Uris are queried for the media DATA column. Other schemes, such as file, skip
        // straight to the Uri's own path.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first row is read. An empty cursor or a null column value falls
                    // through to the Uri path.
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (path != null) {
                            return path;
                        }
                    }
                } finally {
                    // The cursor is closed in finally, even if getColumnIndexOrThrow throws.
                    cursor.close();
                }
            }
        }
        // For a file Uri this is the file path; otherwise the Uri's path part is returned as is.
        return uri.getPath();
    }

    /** 读取图片，按 size*size 采样；读不到时返回 null */
    public static Bitmap loadBitmap(Uri uri, int size) {
        try {
            // The same size is passed for both bounds. A missing file gives null instead of an
            // exception.
            return ImageUtil.decodeSampledBitmap(uri, size, size);
        } catch (FileNotFoundException e) {
            return null;
        }
    }
}
