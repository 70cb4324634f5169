/*
 * Callback contract an uploader uses to report a failure, a progress count and the uploaded files.
 */
package com.renrivex.ali_oss.upload;

import java.util.List;

/**
 * OssUploader 的上传结果回调
 */
public interface OssUploadCallback {
    void failed(String msg);

    void loading(int count);

    void success(List<OssUploadFile> uploadFiles);
}
