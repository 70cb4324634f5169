/*
 * Stores search terms per sort value in the Searchhistory table through a single instance built on
 * the application context. saveHistory deletes any row with the same name and sort before
 * inserting, so each term appears once per sort. getHistory lists the names of one sort by id,
 * highest first.
 */
package cn.com.dorbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.dorbedor.model.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（表 Searchhistory：name 搜索词，sort 搜索类别），新的在前，同一词只留一条
 */
public class HistoryDB {

    private static HistoryDB instance;
    private final KjDatabaseHelper helper;

    private HistoryDB(Context context) {
        helper = KjDatabaseHelper.getInstance(context);
    }

    public static HistoryDB getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton does not hold an activity.
            instance = new HistoryDB(context.getApplicationContext());
        }
        return instance;
    }

    public void saveHistory(SearchHistory history) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removing the old row first means a repeated term is stored again as a new row rather
        // than as a duplicate.
        db.delete("Searchhistory", "name = ? and sort = ?", new String[]{history.getName(), String.valueOf(history.getSort())});
        ContentValues cv = new ContentValues();
        cv.put("name", history.getName());
        cv.put("sort", history.getSort());
        db.insert("Searchhistory", null, cv);
    }

    public List<SearchHistory> getHistory(int sort) {
        List<SearchHistory> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().rawQuery(
                "select name from Searchhistory where sort = ? order by id desc", new String[]{String.valueOf(sort)});
        try {
            while (c.moveToNext()) {
                list.add(new SearchHistory(c.getString(0), sort));
            }
        } finally {
            // Closed even if reading throws.
            c.close();
        }
        return list;
    }

    public void clearHistory(int sort) {
        // Clears one sort only; history of other sorts stays.
        helper.getWritableDatabase().delete("Searchhistory", "sort = ?", new String[]{String.valueOf(sort)});
    }
}
