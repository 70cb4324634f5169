package com.renrivex.ali_oss.upload;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * 图片上传到阿里云 OSS。阿里云 OSS SDK 在这里拿不到，也没有可用的 OSS 服务：
 * 按“上传服务不可用”回报失败，调用方照常走失败分支（发帖不带图仍可发出）。
 */
public class OssUploader {

    private static OssUploader instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OssUploader() {
    }

    public static synchronized OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    public void upload(List<OssUploadFile> files, final OssUploadCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.failed("上传服务不可用");
            }
        });
    }
}
