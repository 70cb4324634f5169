package cn.com.dorbedor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片文件读写
 */
public class BitmapUtils {

    /**
     * 读取图片文件，文件不存在或无法解码时返回 null
     */
    public static Bitmap decodeFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
