/*
 * Static helpers over android.util.Log, one per level (verbose, debug, info, warn, error), each
 * with an overload that logs under the tag "LogUtil". Each level method splits the message into
 * chunks of maxSegmentLength characters. Each chunk is logged under the tag with its chunk index
 * appended. When enabled is false, they log nothing. getCallerInfo and appendCallerInfo can prefix
 * a message with a description of the calling frame.
 */
package cn.com.dorbedor.util;

import android.util.Log;

public class LogUtil {

	public static final int LEVEL_VERBOSE = 1;
	public static final int LEVEL_DEBUG = 2;
	public static final int LEVEL_INFO = 3;
	public static final int LEVEL_WARN = 4;
	public static final int LEVEL_ERROR = 5;
	public static final int LEVEL_OFF = 10;
	
	/**
	 * Global switch, checked first by every level method.
	 */
	private static boolean enabled = true;
	// 单次输出的最大分段长度，超出则分段输出
	private static int maxSegmentLength = 2000;

	/**
	 * Prefixes the message with the caller description and a CRLF, or returns it unchanged when no
	 * caller frame is found.
	 */
	private static String appendCallerInfo(String message) {
		String callerInfo = getCallerInfo();
		if (callerInfo == null) {
			return message;
		}
		return callerInfo + "\r\n" + message;
	}

	public static void debug(String message) {
		debug("LogUtil", message);
	}

	/**
	 * 按段输出日志，超长消息分多段打印
	 */
	public static void debug(String tag, String message) {
		if (!enabled) {
			return;
		}
		// Splits by characters: a 4500-character message under tag "Net" prints Net0 with
		// [0,2000), Net1 with [2000,4000) and Net2 with [4000,4500). Even a short message gets the
		// suffix 0, an empty one logs one empty line, and the loop stops after 100 chunks, so text
		// beyond 200000 characters is dropped.
		int length = message.length();
		int iterator = 0;
		int startIndex = 0;
		int endIndex = maxSegmentLength;
		// 打100次停止
		while (iterator < 100) {
			if (length <= endIndex) {
				Log.d(tag + iterator, message.substring(startIndex, length));
				break;
			}
			Log.d(tag + iterator, message.substring(startIndex, endIndex));
			startIndex = endIndex;
			endIndex += maxSegmentLength;
			iterator++;
		}
	}

	public static void error(String message) {
		error("LogUtil", message);
	}

	public static void error(String tag, String message) {
		if (!enabled) {
			
			return;
		}
		// Same chunking and 100-chunk limit as debug, written through Log.e.
		int length = message.length();
		int iterator = 0;
		int startIndex = 0;
		int endIndex = maxSegmentLength;
		// 打100次停止
		while (iterator < 100) {
			if (length <= endIndex) {
				Log.e(tag + iterator, message.substring(startIndex, length));
				break;
			}
			Log.e(tag + iterator, message.substring(startIndex, endIndex));
			startIndex = endIndex;
			endIndex += maxSegmentLength;
			iterator++;
		}
		
	}

	/**
	 * 获取调用的内容
	 */
	private static String getCallerInfo() {
		// Walks the current stack from the top, skipping native frames and frames of Thread and
		// LogUtil, and describes the first remaining frame as "[ thread:class.method():line ]".
		StackTraceElement[] stackArray = Thread.currentThread()
				.getStackTrace();
		if (stackArray == null) {
			return null;
		}
		for (StackTraceElement curStack : stackArray) {
			if (curStack.isNativeMethod()
					|| curStack.getClassName().equals(
							Thread.class.getName())
					|| curStack.getClassName().equals(
							LogUtil.class.getName())) {
				continue;
			}
			String info = "[ " + Thread.currentThread().getName()
					+ ":" + curStack.getClassName() + "."
					+ curStack.getMethodName() + "():"
					+ curStack.getLineNumber() + " ]";
			return info;
		}
		// Reached only when every frame was skipped.
		return null;

	}

	public static void info(String message) {
		info("LogUtil", message);
	}

	public static void info(String tag, String message) {
		if (!enabled) {
			
			return;
		}
		// Same chunking as debug, through Log.i.
		int length = message.length();
		int iterator = 0;
		int startIndex = 0;
		int endIndex = maxSegmentLength;
		// 打100次停止
		while (iterator < 100) {
			if (length <= endIndex) {
				Log.i(tag + iterator, message.substring(startIndex, length));
				break;
			}
			Log.i(tag + iterator, message.substring(startIndex, endIndex));
			startIndex = endIndex;
			endIndex += maxSegmentLength;
			iterator++;

		}
	}

	public static void verbose(String message) {
		verbose("LogUtil", message);
	}

	public static void verbose(String tag, String message) {
		if (!enabled) {
				return;
			}
		// Same chunking as debug, through Log.v.
		int length = message.length();
		int iterator = 0;
		int startIndex = 0;
		int endIndex = maxSegmentLength;
		// 打100次停止
		while (iterator < 100) {
			if (length <= endIndex) {
				Log.v(tag + iterator, message.substring(startIndex, length));
				break;
			}
			Log.v(tag + iterator, message.substring(startIndex, endIndex));
			startIndex = endIndex;
			endIndex += maxSegmentLength;
			iterator++;
		}
	}

	public static void warn(String message) {
		warn("LogUtil", message);
	}

	public static void warn(String tag, String message) {
		if (!enabled) {
				return;
		}
		// Same chunking as debug, through Log.w.
		int length = message.length();
		int iterator = 0;
		int startIndex = 0;
		int endIndex = maxSegmentLength;
		// 打100次停止
		while (iterator < 100) {
			if (length <= endIndex) {
				Log.w(tag + iterator, message.substring(startIndex, length));
				break;
			}
			Log.w(tag + iterator, message.substring(startIndex, endIndex));
			startIndex = endIndex;
			endIndex += maxSegmentLength;
			iterator++;
		}
	}

	public static void debugWithThrowable(String tag, String message,
			Throwable throwable) {
	}

	public static void errorWithThrowable(String tag, String message,
			Throwable throwable) {
	}

	public static void infoWithThrowable(String tag, String message,
			Throwable throwable) {
	}

	public static void verboseWithThrowable(String tag, String message,
			Throwable throwable) {
	}

	public static void warnWithThrowable(String tag, String message,
			Throwable throwable) {
	}

}
