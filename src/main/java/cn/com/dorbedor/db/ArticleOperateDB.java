/*
 * Records and looks up good and bad states per typeid in the article_operate table of the shared
 * KjDatabaseHelper database. saveOperate inserts one row per call, so repeated calls add duplicate
 * rows, and hasOperate counts rows matching all three values. Each method opens the database, does
 * its work, then closes it in finally.
 */
package cn.com.dorbedor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ArticleOperateDB {

    private static ArticleOperateDB instance = null;
    private static KjDatabaseHelper helper;

    /**
     * The helper field is static, so each construction sets it again from the helper's
     * getInstance.
     */
    public ArticleOperateDB(Context context) {
        helper = KjDatabaseHelper.getInstance(context);
    }
    public static ArticleOperateDB getInstance(Context context){
        if (instance == null){
            instance = new ArticleOperateDB(context);
        }
        return instance;
    }

    public void saveOperate(String typeid, int goodState, int badState){
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction(); // 手动设置开始事务
            ContentValues cv = new ContentValues();
            cv.put("typeid", typeid);
            cv.put("goodState", goodState);
            cv.put("badState", badState);
            cv.put("intime", System.currentTimeMillis());
            db.insert("article_operate",null,cv);
            db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction(); // 处理完成
                db.close();
            }
        }
    }

    public boolean hasOperate(String typeid, int goodState, int badState){
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = helper.getReadableDatabase();
            // The states are sent as strings, e.g. goodState 1 as "1"; exceptions here are not
            // caught and reach the caller.
            c = db.rawQuery("select count(*) as num from article_operate where typeid = ? and goodState = ? and badState = ?", new String[]{typeid, goodState+"", badState+""});
            if (c.moveToFirst()) {
                int num = c.getInt(c.getColumnIndex("num"));
                return num>0;
            }
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return false;
    }
}
