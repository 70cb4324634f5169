/*
 * Prepares image files before upload: it reads the EXIF rotation, reads pixel sizes without
 * decoding, decodes with power-of-two subsampling, scales down, and re-encodes as JPEG into the
 * app cache directory. scaleImage chains readImageInfo, decodeBitmap, createScaledBitmap and save.
 * compressImage decodes at full size and then saves. Each save writes a new file and returns its
 * path, while the failure paths return the input path unchanged.
 */
package cn.com.dorbedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.renrivex.modulebase.base.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 图片文件读写：旋转角度、按最大宽高解码、缩放、压缩（发帖、评价上传前处理图片）
 */
public class BitmapUtils {

    /**
     * 读取图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap decodeFile(File file) {
        // A null or missing file returns null before any decoding is attempted.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** 照片的旋转角度（EXIF） */
    public static int getRotateDegree(String path) {
        try {
            // A missing orientation tag defaults to normal. Only the three plain rotations map to
            // degrees, so mirrored or transposed orientations give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** 只读图片的宽高 */
    public static BitmapFactory.Options readImageInfo(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** 图片的宽和高 */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = readImageInfo(path);
        return new int[]{options.outWidth, options.outHeight};
    }

    /** 按最大宽高解码图片 */
    public static Bitmap decodeBitmap(String path, BitmapFactory.Options info, int maxWidth, int maxHeight) throws FileNotFoundException {
        if (!new File(path).exists()) {
            throw new FileNotFoundException(path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // The sample size doubles while halving once more would still leave either side at or
        // above its maximum. For 4000x3000 with max 1080x1080, 2000 >= 1080 gives 2; then 1000 and
        // 750 are both below, so it stops at 2 and decodes about 2000x1500. The caller must still
        // scale that down.
        while (info.outWidth / (options.inSampleSize * 2) >= maxWidth || info.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap sizes the result to the rotated bounds, so 90 and 270 degrees swap width
        // and height; true enables filtering.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** 存到缓存目录，返回文件路径 */
    public static String saveBitmapToFile(Bitmap bitmap) throws FileNotFoundException {
        return save(bitmap, 100);
    }

    /** 缩放到最大宽高之内，返回新文件的路径；不能处理时返回原路径 */
    public static String scaleImage(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options info = readImageInfo(path);
        // An image that already fits keeps its original path and no new file is written.
        if (info.outWidth <= maxWidth && info.outHeight <= maxHeight) {
            return path;
        }
        try {
            Bitmap bitmap = decodeBitmap(path, info, maxWidth, maxHeight);
            // Taking the smaller ratio makes both sides fit and keeps the aspect: 2000x1500 into
            // 1080x1080 gives min(0.54, 0.72) = 0.54, which is 1080x810.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // The subsampled decode may already fit, in which case no second bitmap is made.
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            return save(bitmap, 100);
        } catch (FileNotFoundException e) {
            return path;
        }
    }

    /** 以 quality 压缩为 JPEG，返回新文件的路径；不能处理时返回原路径 */
    public static String compressImage(String path, int quality) {
        // This decodes at full resolution; an undecodable file keeps the original path.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        try {
            return bitmap == null ? path : save(bitmap, quality);
        } catch (FileNotFoundException e) {
            return path;
        }
    }

    private static String save(Bitmap bitmap, int quality) throws FileNotFoundException {
        // A random UUID name means every call creates a new file in the cache directory, and
        // nothing here deletes it.
        File file = new File(BaseApplication.getInstance().getCacheDir(), UUID.randomUUID() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // Quality is the JPEG setting, 0 to 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        try {
            // A failure on close is ignored and the path is still returned.
            out.close();
        } catch (IOException ignored) {
        }
        return file.getAbsolutePath();
    }
}
