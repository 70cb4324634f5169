/*
 * Holds one SQLiteOpenHelper for the kj.db database at version 2, created on the first getInstance
 * call and reused after that. Creation and upgrade both run createTables, whose statements all use
 * "if not exists", so upgrading from version 1 adds only the missing tables.
 */
package cn.com.dorbedor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KjDatabaseHelper extends SQLiteOpenHelper {

    private static KjDatabaseHelper instance = null;
    private static final int DB_VERSION = 2;
    private static final String DB_NAME = "kj.db";

    /**
     * Private, so instances come only from getInstance.
     */
    private KjDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    private void createTables(SQLiteDatabase db){

        db.execSQL("create table if not exists Searchhistory " +
                "(id integer primary key autoincrement ," +
                "name text," +
                "sort integer)");
        db.execSQL("create table if not exists audio_progress" +
                "(id integer primary key autoincrement, url text, progress int)");
        db.execSQL("create table if not exists like_operate" +
                "(id integer primary key autoincrement, typeid text, type int,intime text)");
        // Read and written by ArticleOperateDB.
        db.execSQL("create table if not exists article_operate" +
                "(id integer primary key autoincrement, typeid text, goodState int,badState int ,intime text)");
    }
    public static KjDatabaseHelper getInstance(Context context){
        if (instance == null){
            instance = new KjDatabaseHelper(context);
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing tables are left as they are, keeping their data and their old columns.
        createTables(db);
    }
}
