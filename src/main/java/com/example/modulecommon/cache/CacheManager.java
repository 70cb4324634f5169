/*
 * Manages Glide's image cache: clearing it from disk and memory, deleting a cache folder by path,
 * and measuring a cache folder's size for display. Work is split by thread because Glide requires
 * disk clearing off the main thread and memory clearing on it, so clearDiskCache moves itself to a
 * new thread when called from the main thread and clearMemoryCache does nothing elsewhere. Sizes
 * are summed recursively by getFolderSize and turned into text by formatSize, and callers reach
 * the single instance through getInstance.
 */
package com.example.modulecommon.cache;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 描述：缓存管理器
 */

public class CacheManager {

    /**
     * Created lazily by getInstance; the class holds no other state.
     */
    private static CacheManager instance;

    //清理缓存所有缓存
    public void clearAllCache(final Context context) {
        // Call from the main thread to get the memory cache cleared too; the disk clear then runs
        // on its own thread and may still be running when this method returns.
        clearDiskCache(context);
        clearMemoryCache(context);
        deleteRecursive(context.getExternalCacheDir() + "/image_manager_disk_cache", true);
    }


    /**
     * 清理磁盘缓存，在主线程调用时另起线程执行
     */

    public void clearDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so there it is handed to a
            // new thread; on other threads it runs at once and blocks the caller.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context).clearDiskCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理内存的操作，只能用于主线程
     */

    public void clearMemoryCache(Context context) {
        // Off the main thread the call is skipped without any error, so nothing is cleared.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getFormattedCacheSize(Context context) {
        try {
            // A missing folder makes listFiles return null; getFolderSize catches the resulting
            // exception and returns 0, so the text is then "0.0Byte" rather than empty.
            File dir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            Long cacheNum = getFolderSize(dir);
            if (cacheNum != -1) {
                return formatSize(cacheNum);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }


    /**
     * 根据路径删除指定的目录或文件，无论存在与否
     *
     * @param filePath 要删除的目录或文件
     * @param deleteThisPath 是否删除当前目录，如果为true，则删除当前目录和包含此目录下的所有目录和文件;如果为false，则只删除当前目录下的所有文件夹和文件
     */

    private void deleteRecursive(String filePath, boolean deleteThisPath) {
        // Children are deleted before their parent, so a folder is empty by the time its own
        // delete is tried; a folder that still has entries, because a child could not be deleted,
        // is kept. deleteThisPath applies only to the top path, since each child is passed true.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果是目录，则递归删除目录下所有的文件
                    File files[] = file.listFiles();
                    // listFiles returns null for a folder that cannot be read; the exception is
                    // caught below and that folder is left as it is.
                    for (File file1 : files) {
                        deleteRecursive(file1.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) { //是否删除当前目录
                    if (!file.isDirectory()) { //如果是文件则直接删除
                        file.delete();
                    } else { // 目录
                        if (file.listFiles().length == 0) { //目录下没有文件或目录
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件夹大小，包含子目录
     */
    public long getFolderSize(File file) throws Exception {
        // Exceptions are caught and printed and the total summed so far is returned, so a missing
        // or unreadable folder yields 0 and nothing is thrown despite the throws clause.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (File aFileList : fileList) {
                // 如果下面还有文件
                if (aFileList.isDirectory()) {
                    size = size + getFolderSize(aFileList);
                } else {
                    size = size + aFileList.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 调用此方法自动计算返回对应的大小
     */
    public String formatSize(double size) {
        // Divides by 1024 per unit and stops at the first unit whose value is below 1. Examples:
        // 512 gives "512.0Byte" because size is a double, 1536 gives "1.50KB" and 5242880 gives
        // "5.00MB"; KB, MB and GB values are rounded half up to two decimals through the double's
        // string form.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * 获取缓存
     */
    public long getCacheSizeBytes(Context context) {
        // Returns the raw byte count of the same folder getFormattedCacheSize measures, or 0 when
        // reading fails.
        try {
            File dir = new File(context.getCacheDir() + "/image_manager_disk_cache");
            return getFolderSize(dir);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
