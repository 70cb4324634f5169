package com.renrivex.ali_oss.upload;

/**
 * 一个待上传到 OSS 的文件：本地路径与 OSS 上的对象名；上传成功后 remotePath 为可访问的地址
 */
public class OssUploadFile {
    public String localPath;
    public String objectKey;
    public String remotePath;

    public OssUploadFile(String localPath, String objectKey) {
        this.localPath = localPath;
        this.objectKey = objectKey;
    }
}
