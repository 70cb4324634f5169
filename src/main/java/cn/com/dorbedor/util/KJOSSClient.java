package cn.com.dorbedor.util;

import com.example.modulecommon.api.ServerUrl;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 语音文件的 OSS 存储：按 key 上传（PUT 到存储桶地址），按 key 生成文件地址。
 * 设置了 kanjian.server 时，存储桶地址换成它（后台替身）。
 */
public class KJOSSClient {

	private static final String TAG = "KJOSSClient";
	private static final String BUCKET_URL = "https://kanjian.oss-cn-beijing.aliyuncs.com/";
	private static KJOSSClient instance;

	public static synchronized KJOSSClient getInstance() {
		if (instance == null) {
			instance = new KJOSSClient();
		}
		return instance;
	}

	/** 同步上传文件，成功返回 true */
	public boolean uploadSyncFile(String key, String filePath) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(ServerUrl.rewrite(generateUrlbyKey(key))).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			try (InputStream in = new FileInputStream(filePath); OutputStream out = conn.getOutputStream()) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			int code = conn.getResponseCode();
			return code >= 200 && code < 300;
		} catch (Exception e) {
			LogUtil.errorWithThrowable(TAG, "上传文件失败", e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** key 对应的文件地址 */
	public static String generateUrlbyKey(String key) {
		return BUCKET_URL + key;
	}
}
