/*
 * Replaces the process-wide default uncaught-exception handler once init has supplied a context.
 * On a crash, it builds a text report with the SDK level, app version, device model and stack
 * traces. The report goes to MobclickAgent, and then a worker thread writes it to a file, finishes
 * all activities and kills the process. Control falls back to the previously installed handler
 * only when handleException returns false, that is, when the throwable or the context is null.
 */
package cn.com.dorbedor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import com.renrivex.modulebase.base.BaseApplication;
import cn.com.dorbedor.util.ApiUrls;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 异常处理实现UncaughtExceptionHandler接口类，用于用户exception崩溃时的处理，收集用户手机信息
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	AlertDialog dialog;
	/**
	 * Lazily created, synchronized singleton; init must be called on it to take effect.
	 */
	private static CrashHandler instance;// 单例模式
	private Thread.UncaughtExceptionHandler defaultHandler;// 系统默认的exception处理系统
	private Context context;// 需要用的应用程序上下文

	private CrashHandler() {

	}

	private String buildReport(Context context, Throwable ex) {
		PackageInfo packageInfo = getPackageInfo2(context);
		StringBuffer infos = new StringBuffer();
		// Appended without a newline, so the report starts like "sdk30Version: 2.1(7)".
		String pdServer = "sdk" + android.os.Build.VERSION.SDK_INT;
		infos.append(pdServer);
		infos.append("Version: " + packageInfo.versionName + "("
				+ packageInfo.versionCode + ")\n");
		infos.append("Android: " + android.os.Build.VERSION.RELEASE + "("
				+ android.os.Build.MODEL + ")\n");
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		// After the top trace, each cause in the getCause chain is printed again in turn.
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		String result = writer.toString();
		infos.append("Exception: " + result + "\n");
		return infos.toString();

	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	// 获取程序 包的信息
	private PackageInfo getPackageInfo2(Context context) {
		// On NameNotFoundException, an empty PackageInfo is returned, so the report shows
		// versionName null and versionCode 0 instead of failing.
		PackageInfo info = null;
		try {
			PackageManager pm;
			pm = context.getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		if (info == null)
			info = new PackageInfo();

		return info;
	}

	private File saveReport(String report) {
		File file = null;
		boolean haveFile = false;
		String logFilePath = "";
		FileOutputStream fos = null;
		String time = System.currentTimeMillis() + "";
		String fileName = "crash-" + time + ".txt";
		// Writes only when external storage is mounted, to a "crash" directory under
		// ApiUrls.appDir named crash-<millis>.txt; otherwise, or on an I/O error, returns null.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			logFilePath = ApiUrls.appDir + "crash";
			try {
				file = new File(logFilePath);
				if (!file.exists()) {
					// mkdir creates only the last directory level, so ApiUrls.appDir must already
					// exist.
					file.mkdir();
				}
				file = new File(file, fileName);
				fos = new FileOutputStream(file);
				fos.write(report.toString().getBytes());
				fos.close();
				haveFile = true;
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (haveFile) {
			return file;
		} else
			return null;
	}

	/**
	 * Returns true as soon as the worker thread starts, which keeps uncaughtException from calling
	 * the previous handler; the worker ends the process with exit code 10.
	 */
	public boolean handleException(Throwable ex) {
		boolean result = false;
		if (ex == null || context == null) {
			return result;
		} else {
			final String report = buildReport(context, ex);
			MobclickAgent.reportError(context, report);
			new Thread() {
				public void run() {
					try {
						Looper.prepare();
						saveReport(report);

						BaseApplication.getInstance().getActivityStack().finishAllActivities();
						MobclickAgent.onKillProcess(context);
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(10);
						Looper.loop();
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
						BaseApplication.getInstance().getActivityStack().finishAllActivities();
						MobclickAgent.onKillProcess(context);
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(10);
					}

				}

			}.start();
			result = true;
		}
		return result;
	}

	public void init(Context context) {
		this.context = context;
		// The previous handler is kept for the fallback path in uncaughtException.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();// 获取系统默认的UncaughtException处理器
		Thread.setDefaultUncaughtExceptionHandler(this);// 设置该CrashHandler为程序的默认处理器
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		if (!handleException(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);// 如果用户没有处理则让系统默认的异常处理器来处理
		}
	}
}
