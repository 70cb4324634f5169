package cn.com.dorbedor.util;

import com.example.modulecommon.api.ServerUrl;
import com.renrivex.ali_oss.upload.OssUploader;

/**
 * 语音文件的 OSS 存储：按 key 上传（PUT 到存储桶地址），按 key 生成文件地址。
 * 设置了 kanjian.server 时，存储桶地址换成它（后台替身）。
 */
public class KJOSSClient {

	private static KJOSSClient instance;

	public static synchronized KJOSSClient getInstance() {
		if (instance == null) {
			instance = new KJOSSClient();
		}
		return instance;
	}

	/** 同步上传文件，成功返回 true */
	public boolean uploadSyncFile(String key, String filePath) {
		return OssUploader.put(ServerUrl.rewrite(generateUrlbyKey(key)), filePath);
	}

	/** key 对应的文件地址 */
	public static String generateUrlbyKey(String key) {
		return OssUploader.BUCKET_URL + key;
	}
}
