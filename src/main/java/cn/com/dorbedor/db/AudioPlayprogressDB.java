/*
 * Stores one playback progress value per audio URL in the audio_progress table, through a single
 * shared instance built on the first getInstance call with that call's Context. addOrUpdate asks
 * getProgress whether a row exists, then inserts or updates, and each method opens and closes its
 * own database handle.
 */
package cn.com.dorbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class AudioPlayprogressDB {
	private static AudioPlayprogressDB historyDB;
	private static DatabaseHelper dbHeleper;

	private AudioPlayprogressDB(Context context) {

		dbHeleper = new DatabaseHelper(context);
	}

	public static AudioPlayprogressDB getInstance(Context context) {

		if (historyDB == null) {
			historyDB = new AudioPlayprogressDB(context);
		}
		return historyDB;
	}

	/**
	 * Relies on -1 meaning no row, so progress values stored here should not be negative; a stored
	 * -1 would make the next call insert a second row for the URL.
	 */
	public void addOrUpdate(String url, int progress) {
		int p = getProgress(url);
		SQLiteDatabase db = dbHeleper.getWritableDatabase();
		if (p < 0) {

			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("progress", progress);
			db.insert("audio_progress", null, values);
		} else {

			db.execSQL("update audio_progress set progress=? where url=?", new Object[] { progress, url });

		}
		db.close();

	}

	public int getProgress(String url) {
		SQLiteDatabase db = dbHeleper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select progress from audio_progress where url=?", new String[]{url});
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			} else {

				return -1;
			}
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();

		}

	}

}
