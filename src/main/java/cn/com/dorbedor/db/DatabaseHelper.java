/*
 * Opens the version 1 database kj.db and, when the file is first created, creates the
 * Searchhistory and audio_progress tables.
 */
package cn.com.dorbedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "kj.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table Searchhistory (id integer primary key autoincrement ,name text,sort integer)");
		db.execSQL("create table audio_progress(id integer primary key autoincrement, url text, progress int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * The empty body keeps SQLiteOpenHelper from throwing when this version meets a newer database
	 * file; the schema is left as it is.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
