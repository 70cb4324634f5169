/*
 * Resumable HTTP file download with MD5 checking. download reads the byte offset saved for the URL
 * in the "Down_Size" preferences, then completes at once on an MD5 match, starts a ChildThread to
 * fetch the remaining bytes into a "<name>_temp" file, or reports an error. ChildThread sends a
 * Range request from that offset, writes each chunk, saves the new offset after it, checks the MD5
 * at the end and renames the temp file to the target name. The static isPause and isCancel flags
 * stop a running transfer, and download waits on a CountDownLatch until a branch or the thread
 * releases it. The single instance shares fileName, url, tempFile and the other fields with the
 * thread.
 */
package cn.com.dorbedor.base;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.broadcast.DownService;
import cn.com.dorbedor.net.CheckUpdate;
import cn.com.dorbedor.util.ApiUrls;

import com.example.modulecommon.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadTask {
	private static final String TAG = "Down";

	// 保存文件的目录
	public static String fileDir = ApiUrls.appDir;

	// 保存文件的名字
	public String fileName = "test";
	/**
	 * Read by ChildThread after each chunk: pause keeps the temp file and saved offset for a later
	 * resume, cancel deletes the temp file; download resets both.
	 */
	public static boolean isPause = false;
	public static boolean isCancel = false;
    /**
     * Expected total size in bytes; the saved offset is compared with it to decide between
     * complete, resume and error.
     */
    long maxSize;

	/**
	 * Once set, ChildThread's read loop stops; download clears it at each start.
	 */
	public boolean statusError = false;

	public long sleepSeconds = 5l;

	public static DownloadTask task = new DownloadTask();

	public static DownloadTask getInstance() {
		return task;
	}

	/**
	 * Returns the text after the last '/', e.g. "a/b/c.mp3" gives "c.mp3"; with no slash
	 * lastIndexOf gives -1 and the whole string is returned.
	 */
	public static String getAudioPath(String url) {
		int nIndex = url.lastIndexOf("/");
		return url.substring(nIndex + 1);
	}

    String id;//下载服务的id用于回调更新
	private DownloadTask() {

	}

	private URL down_url = null;

	private ExecutorService exec = Executors.newCachedThreadPool();
	// 用于暂停和继续的文件
	private File tempFile = null;

	/**
	 * Maps each download URL to the number of bytes already written to its temp file.
	 */
	private SharedPreferences sp_down = AppContext.instance.getContext().getSharedPreferences(
			"Down_Size", Context.MODE_PRIVATE);
	
	/**
	 * Applied to every connection this class opens, including the one each ChildThread attempt
	 * makes.
	 */
	private void setHeader(URLConnection conection) {
		conection
				.setRequestProperty("User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64; rv:7.0.1) Gecko/20100101 Firefox/7.0.1");
		conection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		conection.setRequestProperty("Connection", "keep-alive");
		conection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
	}
	DownService service;
    String url;
	/**
	 *  下载的具体实现
	 */
	public void download(DownService service,String id, String path, String name, String urlString,long maxSize, String file_md5,
			DownloadProgressListener listener) throws IOException {// 下载的地址,文件在SD卡的地址
		isPause = false;
		isCancel = false;
		// Every completion path compares against this MD5, so a blank value ends with an error
		// callback before any file or thread is touched.
		if (StringUtils.isBlank(file_md5)) {
			listener.onDownloadException(new Exception("md5为null"));
			return;
		}

        this.id = id;
		this.service = service;
        this.url = urlString;
		// fileDir is static, so this also changes the directory used by later calls and by delete.
		task.fileDir = path;
        this.maxSize = maxSize;
		statusError = false;

		// 已下载到的位置
		long startPosition = sp_down.getLong(urlString, 0);

		File file = new File(fileDir);

		if (!file.exists()) {
			file.mkdirs();
		}

        this.fileName = name;

		// 下载的文件
		File downFile = new File(fileDir + fileName);
		// No target file means starting over: the offset becomes 0 and the saved offset for the
		// URL is removed.
		if (!downFile.exists()) {
			downFile.createNewFile();
			startPosition = 0;
			SharedPreferences.Editor editor_size = sp_down.edit();
			editor_size.remove(urlString);
			editor_size.commit();
		}
		// download waits on this latch at the end; the completion branches count it down directly,
		// otherwise ChildThread does.
		CountDownLatch latch = new CountDownLatch(1);

		if ("".equalsIgnoreCase(this.fileName)) {// 文件名为空时，文件名通过UUID生成
			fileName = UUID.randomUUID().toString();
		}
		down_url = new URL(urlString);

		HttpURLConnection conn = (HttpURLConnection)down_url.openConnection();
        setHeader(conn);
        // Example with maxSize 1000: a saved offset of 1000 checks the existing file's MD5, 400
        // resumes from byte 400, and 1200 deletes both files and reports an error.
        if (startPosition == maxSize) { // 上次下载结束的标示
            if (downFile.exists()) {
                // 文件已存在，md5不匹配时重新下载
                if (CheckUpdate.getFileMD5(downFile).equals(file_md5)) {
                    latch.countDown();
                    listener.onDownloadComplete(id);
                } else {
                    new ChildThread(task, latch, startPosition, maxSize, file_md5,
                            listener).start();
                }
            } else {
                File tempFile = new File(fileDir + task.fileName + "_temp");
                if (tempFile.exists()) {
                    if (CheckUpdate.getFileMD5(tempFile).equals(file_md5)) { // 这里可能是上一次的下载并没有重命名

                        latch.countDown();
                        tempFileToTargetFile();
                        listener.onDownloadComplete(id);
                    } else {
                        latch.countDown();
                        tempFile.delete();
                        listener.onDownloadException(new Exception("下载异常，请重新下载"));
                    }
                } else {
                    new ChildThread(task, latch, startPosition, maxSize, file_md5,
                            listener).start();
                }
            }
        } else if (startPosition < maxSize) {
            // 未下载完成，从上次的位置继续下载
            new ChildThread(task, latch, startPosition, maxSize, file_md5,
                    listener).start();
        } else {
            File tempFile = new File(fileDir + task.fileName + "_temp");
            if (tempFile.exists())
                tempFile.delete();

            if (downFile.exists())
                downFile.delete();

            listener.onDownloadException(new Exception("下载异常，请重新下载"));
        }

		// The caller's thread is held here until the latch is released.
		try {
			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		exec.shutdown();
	}

	/**
	 * Derives the file name from the URL's last segment, not from the name given to download, then
	 * removes the saved offset, the target and the temp file under the current fileDir.
	 */
	public void delete(String path, String url) {
		int nIndex = url.lastIndexOf("/");
		String file_name = url.substring(nIndex + 1);

		SharedPreferences.Editor editor = sp_down.edit();
		editor.remove(url);
		editor.commit();

		File file = new File(fileDir + file_name);

		if (file.exists()) {
			file.delete();
		}

		File tempFile = new File(fileDir + file_name + "_temp");
		if (tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * Deletes any existing target, discards an empty temp file, then renames the temp file to the
	 * target name; it uses the tempFile field set by the latest ChildThread constructor.
	 */
	private void tempFileToTargetFile() {
		File file = new File(fileDir, fileName);
		if (file.exists()) {
			file.delete();
		}
		if (tempFile.length() == 0) {
			tempFile.delete();
		}
		if (tempFile.exists()) {
			tempFile.renameTo(file);
		}
	}

	/**
	 * Transfers the bytes of one download from startPosition up to endPosition (maxSize) into
	 * tempFile and counts down the latch when it stops.
	 */
	public class ChildThread extends Thread {

		public static final int STATUS_HASNOT_FINISHED = 0;
		public static final int STATUS_HAS_FINISHED = 1;
		public static final int STATUS_HTTPSTATUS_ERROR = 2;
		public static final int STATUS_HTTPSTATUS_CANCEL = 3;
		private DownloadTask task;
		/**
		 * The outer loop in run ends once this becomes an HTTP error or cancel status; an
		 * IOException or a handled response also breaks out of it.
		 */
		private int status = STATUS_HASNOT_FINISHED;
		private long startPosition;
		private long endPosition;
		private int id;
		private final CountDownLatch latch;
		private DownloadProgressListener listener;
		private String md5;

		public ChildThread(DownloadTask task, CountDownLatch latch,
						   long startPosition, long endPosition, String md5,
						   DownloadProgressListener listener) {
			this.md5 = md5;
			this.task = task;
			this.latch = latch;
			this.listener = listener;
			this.endPosition = endPosition;
			try {
				// Assigns the outer tempFile field, so tempFileToTargetFile later renames this
				// file.
				tempFile = new File(fileDir + task.fileName + "_temp");
				if (!tempFile.exists()) {
					tempFile.createNewFile();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.startPosition = startPosition;
		}

		// 加入缓存机制，断点续传。
		@Override
		public void run() {
            HttpURLConnection http = null;
			int readLength = 0;// 单次读取的字节数
			// 请求部分数据，并发送自己的前一部分文件
			RandomAccessFile threadFile = null;
			try {
				threadFile = new RandomAccessFile(tempFile, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// If the temp file can't be opened, the error flag is set and the latch released
			// without any listener callback.
			if (threadFile == null) {
				status = STATUS_HASNOT_FINISHED;
				task.statusError = true;
				latch.countDown();
				return;
			}
			while (status != STATUS_HTTPSTATUS_ERROR
					&& status != STATUS_HTTPSTATUS_CANCEL) {
				try {
					try {
						http = (HttpURLConnection) task.down_url.openConnection();
	                    setHeader(http);
						http.setAllowUserInteraction(true);
						http.setConnectTimeout(10 * 1000);
						http.setReadTimeout(10 * 1000);
						// Example: an offset of 4096 sends "bytes=4096-" and moves the file
						// pointer to 4096, so new bytes follow the saved ones.
						if (startPosition > 0) {
							http.setRequestProperty("range", "bytes="
									+ startPosition + "-");
							threadFile.seek(startPosition);
						}
						if (http.getResponseCode() == 200
								|| http.getResponseCode() == 206) {

							// A 200 reply to a range request means the server sends the whole
							// body, so writing restarts at byte 0.
							if (http.getResponseCode() == 200 && startPosition > 0) {
								startPosition = 0;
								threadFile.seek(0);
							}
							http.getContentLength();
							InputStream in = http.getInputStream();
							byte[] b = new byte[1024 * 5];
							while (!task.statusError
									&& (readLength = in.read(b)) != -1) {// 下载到文件中
								// Checked after every read: the stream, file and connection are
								// closed, the error flag is set and the latch released; cancel
								// also deletes the temp file.
								if (isPause || isCancel) {
									listener.onDownloadPause();
									status = STATUS_HTTPSTATUS_CANCEL;
									if (threadFile != null) {
										threadFile.close();
										in.close();
									}
									task.statusError = true;
									if (http != null) {
										http.disconnect();
									}
									latch.countDown();
									exec.shutdown();
									if (isCancel) {
										if (tempFile.exists()) {
											tempFile.delete();
										}
									}
									break;
								}
								if (!isPause && !isCancel) {
									threadFile.write(b, 0, readLength);
									startPosition += readLength;
									if (listener != null) {
										listener.onDownloadSize(startPosition, maxSize, DownloadTask.this.id);
									}
									// The offset is committed after each chunk of up to 5 KB, so
									// an interrupted transfer resumes from the last written chunk.
									SharedPreferences.Editor editor_size = sp_down.edit();
									editor_size.putLong(url, startPosition);
									editor_size.commit();
								}
							}
							// Success needs exactly endPosition bytes and a matching MD5;
							// otherwise the temp file is deleted and an error reported, unless the
							// stop came from a pause.
							if (startPosition == endPosition) {
								if (CheckUpdate.getFileMD5(tempFile).equals(md5)) {
									status = STATUS_HAS_FINISHED;
									listener.onDownloadComplete(DownloadTask.this.id);
								} else {
									if (!isPause) {
										if (tempFile.exists())
											tempFile.delete();
										listener.onDownloadException(new Exception(
												"下载异常"));
									}
								}
							} else {
								if (!isPause) {
									if (tempFile.exists())
										tempFile.delete();
									listener.onDownloadException(new Exception(
											"下载异常"));
								}
							}
							if (threadFile != null) {
								threadFile.close();
								in.close();
							}
							if (http != null) {
								http.disconnect();
							}
							latch.countDown();
						} else {
							// Any reply other than 200 or 206 ends the download with an error.
							status = STATUS_HTTPSTATUS_ERROR;
							task.statusError = true;
							listener.onDownloadException(new Exception(
									"下载异常"));
							if (threadFile != null) {
								threadFile.close();
							}
							if (http != null) {
								http.disconnect();
							}
							latch.countDown();
						}
						// 本次请求已处理完毕，结束循环
						break;
					} catch (IOException e) {
						// 读写异常时回调并结束下载
						e.printStackTrace();
						status = STATUS_HTTPSTATUS_ERROR;
						task.statusError = true;
						listener.onDownloadException(e);
						latch.countDown();
						break;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
					listener.onDownloadException(e1);
					// Exceptions other than IOException are reported and another request is made
					// from the current startPosition.
					continue;
				}
			}
			if (threadFile != null) {
				try {
					threadFile.close();
					if (http != null) {
						http.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Renames only when the transfer was not paused, cancelled or ended by an HTTP or IO
			// error.
			if (!isPause && !isCancel && status != STATUS_HTTPSTATUS_ERROR) {
				tempFileToTargetFile();
			}
		}
	}

	public long getSleepSeconds() {
		return sleepSeconds;
	}

	public void setSleepSeconds(long sleepSeconds) {
		this.sleepSeconds = sleepSeconds;
	}

}
