/*
 * Downloads an image from a URL into a local directory, naming the file after the part of the URL
 * after its last "/", and records each successful URL in a private preferences store so later
 * calls skip the network. The path, bitmap and existence helpers rebuild the same file path from
 * the URL and the current directory. So they only find a downloaded image while the directory is
 * unchanged. setDir switches the directory for all later calls. The constructor and setDir both
 * try to create the directory if it is missing.
 */
package cn.com.dorbedor.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.util.BitmapUtils;
import cn.com.dorbedor.util.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownImageHelper {

    Context mContext;

    private File file_dir;

    /**
     * Base directory for every path this class builds; setDir replaces it.
     */
    String dir = ApiUrls.picDir;

    /**
     * Keys are full URLs and a true value means that URL was downloaded completely.
     */
    private final SharedPreferences sp_down;

    public DownImageHelper(Context context) {
        file_dir = new File(dir);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        // The store comes from the application context held by AppContext, not from the context
        // passed in.
        sp_down = AppContext.instance.getContext().getSharedPreferences("down_img", Context.MODE_PRIVATE);
        this.mContext = context;
    }

    /**
     * lastIndexOf returns -1 when there is no "/", and substring(0) still succeeds, so only a null
     * url throws here and gives false.
     */
    public boolean checkUrl(String url) {
        try {
            url.substring(url.lastIndexOf("/") + 1);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean downloadStartImage(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        File file_pic = getImagePathToFile(url);
        // A true flag returns true straight away, without opening a connection or looking at the
        // file.
        Boolean isOkDown = sp_down.getBoolean(url, false);
        if (!isOkDown) {
            HttpURLConnection conn = null;
            InputStream is = null;
            OutputStream os = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                // Connecting may take up to 6 s and each read may wait up to 30 s.
                conn.setConnectTimeout(6 * 1000);
                conn.setReadTimeout(30 * 1000);
                // Any status other than 200 returns false and leaves an existing file and the flag
                // as they were.
                if (conn.getResponseCode() == 200) {
                    if (!file_pic.exists()) {
                        File parent = file_pic.getParentFile();
                        if (!parent.exists()) parent.mkdirs();
                        file_pic.createNewFile();
                    }
                    is = conn.getInputStream();
                    // FileOutputStream truncates the file, so a repeat download overwrites the old
                    // bytes.
                    os = new FileOutputStream(file_pic);
                    int len = -1;
                    byte[] buffer = new byte[512];
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                        os.flush();
                    }
                    // The flag is written only after the whole body has been copied. commit writes
                    // it synchronously before true is returned.
                    SharedPreferences.Editor editor = sp_down.edit();
                    editor.putBoolean(url, true);
                    editor.commit();
                    return true;
                } else {
                    return false;
                }
            } catch (MalformedURLException e) {
                // A half-written file is removed and no flag is set, so the next call downloads
                // again.
                if (file_pic != null && file_pic.exists()) file_pic.delete();
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                if (file_pic != null && file_pic.exists()) file_pic.delete();
                e.printStackTrace();
                return false;
            } finally {
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (conn != null)
                    conn.disconnect();
            }
        } else {
            return true;
        }
    }

    public File getImagePathToFile(String url) {
        try {
            String filename = url.substring(url.lastIndexOf("/") + 1);
            File file_path = new File(dir, filename);
            return file_path;
        } catch (Exception e) {
            return new File(dir);
        }
    }

    public String getImagePathToString(String url) {
        try {
            String filename = url.substring(url.lastIndexOf("/") + 1);
            File file_path = new File(dir, filename);
            return file_path.getAbsolutePath();
        } catch (Exception e) {

            // Reached only when url is null, because the substring itself cannot fail.
            return "";
        }
    }

    public Bitmap getStartImageBitmap(String url) {
        if (url == null || "".equals(url)) {
            return null;
        }
        String filename;
        try {
            filename = url.substring(url.lastIndexOf("/") + 1);
            File f = new File(dir, filename);
            // Any exception while decoding is swallowed and null is returned.
            return BitmapUtils.decodeFile(f);
        } catch (Exception e) {
        }
        return null;
    }

    public boolean isStartImageExist(String url) {
        if (url == null || "".equals(url)) {
            return false;
        }
        String filename;
        try {
            filename = url.substring(url.lastIndexOf("/") + 1);
            File f = new File(dir, filename);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Flags stay keyed by URL alone, so a URL marked before the change still returns true from
     * downloadStartImage even if no file exists in the new directory.
     */
    public void setDir(String dir) {
        this.dir = dir;
        file_dir = new File(dir);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
    }
}
