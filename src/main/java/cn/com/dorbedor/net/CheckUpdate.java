/*
 * Asks the server whether a newer APK exists and, depending on whether the user asked, either
 * shows dialogs or downloads quietly over Wi-Fi. Downloads resume from a byte offset kept in
 * preferences, write into one fixed APK file, and are checked by MD5 before a message reaches the
 * main handler. That handler either prompts to install (silent mode) or closes the progress dialog
 * and starts the installer. The singleton shares mutable state across calls: the context, the mode
 * flag, the tips text, the cancel flag and the busy flags.
 */
package cn.com.dorbedor.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.dorbedor.AppContext;
import cn.com.dorbedor.R;
import cn.com.dorbedor.model.CheckUpdateReq;
import cn.com.dorbedor.model.CheckUpdateRes;
import cn.com.dorbedor.util.ApiUrls;
import cn.com.dorbedor.util.ScreenUtils2;
import cn.com.dorbedor.util.AppUtils;

import com.android.volley.VolleyError;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class CheckUpdate {

	Activity act=null;
	/**
	 * Static guard against overlapping update requests; both response callbacks clear it.
	 */
	static boolean is_checking=false;
	public static boolean is_checking_data_package=false;
	static Handler mHandler2=new Handler();
	/**
	 * Built when the class initializes, so AppContext.instance must already exist at first use.
	 */
	private static CheckUpdate instance=new CheckUpdate();
	private Toast makeText;
	
	TextView tv_package_name;
	TextView tv_count;
	/**
	 * While true, further download_apk calls return at once; the worker thread sets it and clears
	 * it in finally.
	 */
	boolean is_downloading;
    private CheckUpdate(){
    	// The "Down_Size" preferences hold apk_size, the number of bytes already written, which is
    	// the resume offset.
    	sp_down=AppContext.instance.getContext().getSharedPreferences("Down_Size", Activity.MODE_PRIVATE);
	}

	Activity mContext;
	SharedPreferences sp;
	SharedPreferences sp_name_map;
	
	
    final int FLUSH_DOWNLOAD_PROGRESS=100;
    final int FLUSH_DOWNLOAD_SUCCESS=101;
    /**
     * new Handler() binds to the looper of the thread that constructs the singleton; the worker
     * thread posts progress, success and toasts to it.
     */
    Handler mHandler=new Handler(){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FLUSH_DOWNLOAD_PROGRESS:
				// The bar exists only after showProgreen runs, so silent downloads skip this.
				if(pd_down_size!=null)
					pd_down_size.setProgress(msg.arg1);
				break;
			case FLUSH_DOWNLOAD_SUCCESS:
                File obj = (File)msg.obj;
                // Silent mode asks before installing, while a user-started download closes its
                // progress dialog and installs at once.
                if(isSilentDown)
                	showUpdateInstall();
                else{
	        		if(pd_dlg!=null){
	        			pd_dlg.dismiss();
	        		}
	        		installApk(getDownFile());
                }
				break;
			}
		}
		
		
	};
	
	private ProgressBar pd_down_size;

	private AlertDialog pd_dlg;
	private SharedPreferences sp_down;
	/**
	 * Defaults to silent; checkUpdate sets it per call, and it controls the Wi-Fi-only rule,
	 * progress messages and what happens on success.
	 */
	boolean isSilentDown=true;
    boolean down_succes=false;
	// 在后台断点续传下载APK，MD5校验通过后发送下载完成消息
	private void download_apk(final String apk_url,final String md5,final long Maxsize) {

		if(apk_url==null)
			return;
        if(is_downloading)
        	return;
        cancel=false;
		new Thread(){
        	@Override
        	public void run() {
        		Looper.prepare();
        		is_downloading=true;
			    File dir=new File(ApiUrls.appDir);
			    if(!dir.exists())
			       dir.mkdirs();
	
				File downFile=getDownFile();
				try {
					// A missing or empty file resets the stored offset to 0 so the range request
					// starts from the beginning.
					if(!downFile.exists()){
						SharedPreferences.Editor edit = sp_down.edit();
						edit.putLong("apk_size", 0);
						edit.commit();
						downFile.createNewFile();
					}else {
						if(downFile.length()==0){
	                		SharedPreferences.Editor edit = sp_down.edit();
	        				edit.putLong("apk_size", 0);
	        				edit.commit();
	                	}
					}	    
	                URL url = new URL(apk_url);	                
	                // For example, a stored 40960 sends "bytes=40960-" and the seek below writes
	                // new bytes from position 40960.
	                long apk_down_size = sp_down.getLong("apk_size", 0);
	                HttpURLConnection con = (HttpURLConnection) url.openConnection();
	                con.setAllowUserInteraction(true);
	    			con.setConnectTimeout(10000);
	    			con.setReadTimeout(10000);
	    			con.setRequestProperty("range", "bytes="+apk_down_size+"-");
	    			// An offset already at or past the expected size means the file is bad, so it
	    			// is deleted without reading.
	    			if(apk_down_size>=Maxsize){
	    				//说明文件应该是坏的。                                                            
	    				downFile.delete();
	    				SharedPreferences.Editor edit = sp_down.edit();
        				edit.putLong("apk_size", 0);
        				edit.commit();
	    			}else{
						InputStream inputStream = con.getInputStream();	
			            byte[] buffer=new byte[5*1024];
				        RandomAccessFile rf = new RandomAccessFile(downFile,"rw");
						rf.seek(apk_down_size);
						con.connect();
					    StringBuilder sb=new StringBuilder();
					    int length=0;
					    // The loop ends on cancel, on end of stream, or (in silent mode) when
					    // Wi-Fi drops.
					    while (!cancel && (length=inputStream.read(buffer))>0) {
					    	if(cancel){
					    		break;
					    	}
					        
					        // Leaving here keeps the partial file and its offset, so a later Wi-Fi
					        // check resumes it.
					        if(isSilentDown&&!NetHelper.isWifiActive(mContext))
					        	break;

					        sb.delete(0, sb.length());
							rf.write(buffer,0,length);
							apk_down_size+=length;
							// The offset is committed after every chunk of up to 5 KB, so an
							// interrupted run resumes at the last written chunk.
							SharedPreferences.Editor edit = sp_down.edit();
							edit.putLong("apk_size", apk_down_size);
							sb.append("length:");
							edit.commit();
		
							if(!isSilentDown){
							    Message message = Message.obtain();
								// Percent of expected size, e.g. 2,500,000 of 10,000,000 bytes
								// gives 25.
								message.arg1=(int) (100*((double)apk_down_size/(double)Maxsize));
								message.what=FLUSH_DOWNLOAD_PROGRESS;
								mHandler.sendMessage(message);
							}
						}
					    rf.close();
					    inputStream.close();
	    			}
				    
				    // A cancelled download is not verified; its partial file remains for a later
				    // resume.
				    if(!cancel){
				    	String fileMD5 = getFileMD5(downFile);
				    	// Only an exact match with the server's MD5 counts as success, and the
				    	// file travels in the message.
				    	if(fileMD5!=null&&fileMD5.equals(md5)){
							Message message=Message.obtain();
							message.obj=downFile;
						    message.what=FLUSH_DOWNLOAD_SUCCESS;
						    mHandler.sendMessage(message);
						    
				    	}else{
				    		
				    		// A full-size file with a wrong MD5 is corrupt, so it is deleted and
				    		// the download starts again from 0; a short file is kept for resuming.
				    		// After the early delete above, getFileMD5 returns null for the
				    		// missing file, so that path also ends here and restarts.
				    		if(apk_down_size>=Maxsize){
			    				//说明文件应该是坏的。                                                            
			    				downFile.delete();
			    				SharedPreferences.Editor edit = sp_down.edit();
		        				edit.putLong("apk_size", 0);
		        				edit.commit();
		        				//重新去获取文件
		        				//这里有可能造成死循环。。
		        				is_downloading=false;
		        				download_apk(apk_url, md5, Maxsize);
			    			}
				    	}
				    	
				    }
			    }catch (MalformedURLException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, "下载地址有误", Toast.LENGTH_SHORT).show();
						}
					});
                } catch (IOException e) {
                	// Any I/O failure discards the file and the offset, so the next attempt starts
                	// from scratch.
                	downFile.delete();
                	SharedPreferences.Editor edit = sp_down.edit();
					edit.putLong("apk_size", 0);
					edit.commit();
	                mHandler.post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(mContext, "网络很差，请重试。", Toast.LENGTH_SHORT).show();
						}
					});
                	e.printStackTrace();
    			}finally{
    				// Runs however the thread ends, so later calls are not blocked.
    				is_downloading=false;
    			}
        	};
        }.start();
	}
	
	/**
	 * 计算文件的MD5值
	 * @param file 要计算的文件
	 * @return 32位十六进制MD5，失败时返回null
	 */
	public static String getFileMD5(File file) {
		if (!file.exists() && !file.isFile())
			return null;
		byte[] buffer = new byte[1024];
		int len;
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// Sign 1 keeps the value positive, but toString drops leading zeros; a digest whose first
		// byte is 0x0a gives 31 hex digits, so one "0" is prepended to reach 32.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		// converts byte[] to hexadecimal text
		String checksum= bigInt.toString(16);
		int diff = 32 - checksum.length();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < diff; i++) {
			sb.append("0");
		}
		sb.append(checksum);
		return sb.toString();
	}
	/**
	 * Set by the progress dialog's cancel button, read by the worker thread on each chunk, and
	 * reset at the start of each download_apk.
	 */
	boolean cancel;

	public static CheckUpdate getInstance() {
		return instance;
	}

	/**
	 * 安装APK
	 * @param file
	 */
	private void installApk(File file){        		
		Intent intent=new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		mContext.startActivity(intent);
	}
	/**
	 * Builds the download progress dialog at screen width minus 32 dp. Cancel stops the worker at
	 * its next chunk; hide only closes the dialog while the download continues and still installs
	 * on success.
	 */
	private void showProgreen(long maxsize){
		pd_dlg=new AlertDialog.Builder(mContext,R.style.mydialog).create();
		pd_dlg.show();
		Window window = pd_dlg.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width=AppContext.instance.getScreenWidth()-ScreenUtils2.dpToPx(mContext, 32);
		params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity=  Gravity.CENTER;
		window.setAttributes(params);
		window.getDecorView().setPadding(0, 0, 0, 0);
	    window.setContentView(R.layout.dialog_down_progress);
	    pd_down_size=(ProgressBar) window.findViewById(R.id.pd_down_size);
	    pd_down_size.setMax(100);
	    window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel=true;
				pd_dlg.dismiss();
			}
		});
	    window.findViewById(R.id.btn_hide).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pd_dlg.dismiss();
			}
		});
	    pd_dlg.show();
	}
	
	
	/**
	 * Skips when there is no context or the activity is finishing, so no dialog opens on a dead
	 * window; the message is the last tips text.
	 */
	private void showUpdateInstall() {
		if(mContext==null)return;
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}
		new android.app.AlertDialog.Builder(mContext).setTitle("发现版本更新，是否安装更新？").setMessage(content).setPositiveButton("立即更新", new  DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					installApk(getDownFile());
				}
			}).
			setNegativeButton("以后再说", new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).
			show();
			
	}
	AlertDialog dlg;
	
	/**
	 * Stores act as the context for later dialogs, toasts and Wi-Fi checks. When isShow is true
	 * the user sees offline and up-to-date toasts plus dialogs; when false the check stays quiet
	 * and downloads only over Wi-Fi.
	 */
	public void checkUpdate(Activity act,final boolean isShow) {
		this.mContext = act;
		// Cleared so a success message from this run does not dismiss a dialog left over from an
		// earlier one.
		pd_dlg=null;
		
		// Only visible checks stop when offline; silent checks go on to the request.
		if(isShow&&!NetHelper.isNetWork(act)){
			Toast.makeText(mContext, "请在有网的情况下，再进行版本检测喔～", Toast.LENGTH_SHORT).show();
			return;
		}
		if(is_checking)
			return;
		is_checking=true;
		
		CheckUpdateReq cuReq = new CheckUpdateReq();
    	// The build's UMENG_CHANNEL metadata value is sent with the request.
    	cuReq.umengChannel = AppUtils.getMetaDataString(AppContext.instance.getContext(), "UMENG_CHANNEL");
		
		AppContext.instance.getHttpClient().post("https://api.app.example/sys/checkUpdate.do", CheckUpdateRes.class, cuReq, new NetWorkListener<CheckUpdateRes>(mContext) {

			@Override
			public void onErrorResponse(VolleyError error) {
        		is_checking=false;
			}

			@Override
			public void onLoginResponse(CheckUpdateRes response) {
        		is_checking=false;
				if(response==null)
					return;
				// Only recode 0 is acted on; any other code is ignored.
				if (response.recode==0) {
					if(response.needUpdate){
						content=response.tips;
						if(isShow){
							isSilentDown=false;
							// An existing file that already matches the MD5 goes straight to the
							// install prompt; a partial or stale file leads to the download
							// prompt.
							File downFile = getDownFile();
							if(downFile.exists()){
								if(getFileMD5(downFile).equals(response.apkmd5)){
									showUpdateInstall();
								}else{
									showUpdateDown(mContext,response.apkurl,response.apkmd5,response.apksize);
								}
							}else{
			        			showUpdateDown(mContext,response.apkurl,response.apkmd5,response.apksize);
							}
						}else{
							// Without Wi-Fi nothing is downloaded, and a later check tries again.
							isSilentDown=true;
							File downFile = getDownFile();
							if(downFile.exists()){
								if(getFileMD5(downFile).equals(response.apkmd5)){
									showUpdateInstall();
								}else if(NetHelper.isWifiActive(mContext)){
				        			download_apk(response.apkurl, response.apkmd5, response.apksize);
								}
							}else if(NetHelper.isWifiActive(mContext)){
			        			download_apk(response.apkurl, response.apkmd5, response.apksize);
							}
						}
					}else{
						if(isShow){
							Toast.makeText(mContext, "您已经是最新的版本了", Toast.LENGTH_SHORT).show();
						}
						// When no update is needed, a leftover APK from an earlier version is
						// removed.
						File downFile = getDownFile();
						if(downFile.exists()){
							downFile.delete();
						}
					}
		    	}
			}
		});
       
	}
	
	

	/**
	 * Each call builds a fresh File for one fixed path, which the resume offset and every MD5
	 * check depend on.
	 */
	public File getDownFile() {
		File dir=new File(ApiUrls.appDir);
		File downFile=new File(dir,"NewDorbedor.apk");
		return downFile;
	}
	/**
	 * Tips text from the latest response, shown as the message of both dialogs.
	 */
	String content="";
	public void showUpdateDown(Activity mContext, final String apk_url,final String md5,final long Maxsize) {
		if(mContext==null)
			return;
		if (mContext instanceof Activity) {
			if (((Activity) mContext).isFinishing()) {
				return;
			}
		}
		new android.app.AlertDialog.Builder(mContext).setTitle("发现新版本更新，是否下载更新？").setMessage(content).setPositiveButton("立即更新", new  DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
        		// The download starts before the dialog is built; the progress case checks for a
        		// null bar, so early messages are dropped.
        		download_apk(apk_url,md5,Maxsize);
	            showProgreen(Maxsize);
			}
		}).setNegativeButton("以后再说", new  DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}).show();
		
	}
	
	
}
