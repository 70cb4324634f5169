/*
 * Uploads a list of local files one by one with HTTP PUT on a background thread and reports to an
 * OssUploadCallback on the main thread. Each file's URL is the bucket address plus its object key,
 * passed through ServerUrl.rewrite. After a successful PUT the file gets that URL as remotePath
 * and a loading count is posted; the first failure posts failed and stops the rest, and success
 * with the same list is posted once every file has gone up.
 */
package com.renrivex.ali_oss.upload;

import android.os.Handler;
import android.os.Looper;

import com.example.modulecommon.api.ServerUrl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * 图片上传到阿里云 OSS 存储桶。阿里云 OSS SDK 在这里拿不到：按对象名 PUT 到存储桶地址（与 KJOSSClient 同一存储桶），
 * 上传成功后 remotePath 为文件地址；设置了 kanjian.server 时存储桶地址换成它（后台替身）。结果回到主线程。
 */
public class OssUploader {

    public static final String BUCKET_URL = "https://kanjian.oss-cn-beijing.aliyuncs.com/";
    private static OssUploader instance;
    /**
     * Every callback is posted through this handler so the caller's UI code runs on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OssUploader() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    public void upload(final List<OssUploadFile> files, final OssUploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    OssUploadFile file = files.get(i);
                    String url = ServerUrl.rewrite(BUCKET_URL + file.objectKey);
                    if (!put(url, file.localPath)) {
                        // Files already uploaded keep their remotePath; later files are not tried.
                        post(callback, -1, "上传失败");
                        return;
                    }
                    file.remotePath = url;
                    // The count is the number finished so far, e.g. 2 after the second of three
                    // files.
                    post(callback, i + 1, null);
                }
                // Queued behind the last loading update; with an empty list, success is posted
                // straight away.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.success(files);
                    }
                });
            }
        }).start();
    }

    /**
     * A non-null failure selects failed; otherwise the count goes to loading.
     */
    private void post(final OssUploadCallback callback, final int count, final String failure) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    callback.failed(failure);
                } else {
                    callback.loading(count);
                }
            }
        });
    }

    /** PUTs the file to url; true when the bucket took it. */
    public static boolean put(String url, String localPath) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            // Streams in 8 KB blocks so the whole file never sits in memory; both streams close
            // before the response code is read.
            try (InputStream in = new FileInputStream(localPath); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
            }
            int code = conn.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
