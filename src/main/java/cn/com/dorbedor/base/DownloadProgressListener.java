/*
 * Callbacks DownloadTask uses to report progress, completion, errors and pauses of a download.
 */
package cn.com.dorbedor.base;

public interface DownloadProgressListener{
	
	public void onDownloadSize(long downSize, long completeSize, String id);

	public void onDownloadComplete(String id);
	
	public void onDownloadException(Exception e);

	public void onDownloadPause();
}
