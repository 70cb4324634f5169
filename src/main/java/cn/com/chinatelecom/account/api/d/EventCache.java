/*
 * Keeps per-session log entries in static state, keyed by session id, and uploads the finished
 * ones. getEntry and handleResult create or fill a live entry, and updateEntry appends log lines
 * to it. removeEntry or deferEntry then finishes the entry. deferEntry moves the entry into a
 * pending list and starts at most one 8-second timer, which calls flushPending. flushPending
 * drains the pending list and the last removed entry under the class lock, then uploads the batch.
 * All shared fields are read and written while holding the EventCache class monitor.
 */
package cn.com.chinatelecom.account.api.d;

import android.content.Context;

import cn.com.chinatelecom.account.api.CtAuth;

import sdk.log.report.upload.core.LogUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EventCache {

	private static final String TAG = "f";

	/**
	 * Live entries by session id; an entry leaves this map only through removeEntry or deferEntry.
	 */
	private static Map<String, LogEntry> entries = new HashMap<String, LogEntry>();
	/**
	 * Finished entries waiting for the timed flush; updateEntry can still append to them by id.
	 */
	private static List<LogEntry> pending = new ArrayList<LogEntry>(); // 待发送
	/**
	 * Holds one entry only: a second removeEntry before a flush replaces it.
	 */
	private static LogEntry removedEntry = null;
	/**
	 * Set to 1 while a flush timer is outstanding and reset to 0 by flushPending, so deferEntry
	 * schedules one timer per batch.
	 */
	private static int uploadScheduled = 0;

	/**
	 * 如果不存在，则创建
	 */
	public synchronized static LogEntry getEntry(String sid) {
		// If lookup or insertion throws, the fallback entry returned below is not stored in the
		// map.
		try {
			LogEntry entry = null;
			if (entries.containsKey(sid)) {
				entry = entries.get(sid);
			}
			if (entry == null) {
				entry = new LogEntry(sid);
				entries.put(sid, entry);
			}
			return entry;

		} catch (Throwable e) {
			e.printStackTrace();
		}
		return new LogEntry(sid);

	}

	public static void sendLog(Context context, String sid) {
		LogUploader.reportLog(context, sid);
	}

	public synchronized static void updateEntry(String sid, JSONObject json,
			String jsonstr) {
		// With no live entry, a matching pending entry first gets json with its "data" key removed
		// (which changes the caller's object), then jsonstr; an id found in neither collection
		// drops the log.
		try {
			// 更新到缓存
			if (entries.containsKey(sid)) {
				LogEntry entry = entries.get(sid);
				entry.addLog(jsonstr);
			} else {
				if (pending.size() > 0) {
					for (LogEntry os : pending) {
						if (os.getId() != null
								&& os.getId().equals(sid) && json != null) {
							json.remove("data");
							os.addLog(json.toString());
							os.addLog(jsonstr);
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private static void flushPending(Context context) {
		if (context == null) {
			return;
		}
		try {
			List<String> logs = new ArrayList<String>();
			// Snapshot and reset happen under the lock, but the upload runs after it, so other
			// callers are not blocked during reporting.
			synchronized (EventCache.class) {
				if (removedEntry != null) {
					logs.add(removedEntry.toString());
					removedEntry = null;
				}
				for (LogEntry entry : pending) {
					logs.add(entry.toString());
				}
				uploadScheduled = 0;
				pending.clear();
			}
			if (logs.isEmpty()) {
				return;
			}
			LogUploader.reportLogs(context, logs);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public synchronized static void removeEntry(String sid) {
		try {
			if (entries.containsKey(sid)) {
				LogEntry entry = entries.get(sid);
				entry.finish();
				removedEntry = entry;
				entries.remove(sid);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * 处理结果
	 * @param sid
	 * @param json
	 * @param jsonstr
	 */
	public static void handleResult(String sid, JSONObject json,
			String jsonstr) {
		// optInt yields 0 when "result" is absent, so a missing code is stored like success,
		// without the raw response; e.g. {"result":-1,"msg":"x"} also stores jsonstr. A null json
		// throws and is caught.
		int result = 0;
		String msg = "";
		try {
			result = json.optInt("result");
			msg = json.optString("msg");
			if (result == 0) {
				getEntry(sid).setResult(result)
						.setMessage(msg);
			} else {
				getEntry(sid).setResult(result)
						.setMessage(msg)
						.setResponse(jsonstr);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deferEntry(String sid) {
		try {
			synchronized (EventCache.class) {
				if (entries.containsKey(sid)) {
					LogEntry entry = entries.get(sid);
					entry.finish();
					pending.add(entry);
					entries.remove(sid);
				}
				// Only the first deferral in a batch reaches the timer code; later ones just join
				// pending.
				if (uploadScheduled == 1 || pending.isEmpty()) {
					return;
				}
				uploadScheduled = 1;
			}

			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					flushPending(CtAuth.mContext);
				}
			};
			// Each schedule creates a new Timer thread and runs the flush 8000 ms later with the
			// shared application context.
			new Timer().schedule(task, 8 * 1000);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
