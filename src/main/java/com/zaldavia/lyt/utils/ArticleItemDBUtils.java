/*
 * Keeps the set of read article IDs in an SQLite file in the app cache directory, behind one
 * shared instance. creads opens the file and creates table mtov. It must run before selectis or
 * insertData, because db stays null until then. Each creads call closes any open handle first, so
 * callers can reopen the database on every use without leaking connections.
 */
package com.zaldavia.lyt.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ArticleItemDBUtils {
    private static ArticleItemDBUtils dbUtils;
    private SQLiteDatabase db;
    public static ArticleItemDBUtils getInstance() {
        if (dbUtils == null) {
            dbUtils = new ArticleItemDBUtils();
            return dbUtils;
        } else {
            return dbUtils;
        }
    }

    public void creads(Context contenxt) {
        // The file sits in the cache directory, which Android may clear, so the stored IDs can
        // vanish.
        String newspath = contenxt.getCacheDir().getPath() + "/mtov.db";//获取数据的地址
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = SQLiteDatabase.openOrCreateDatabase(newspath, null);
        // articleId has no unique constraint, so the same ID can be stored twice unless callers
        // check first, as ArticleManage does.
        String sql = "create table if not exists mtov(id integer primary key autoincrement,articleId text(50))";//创建表
        db.execSQL(sql);//执行表
    }

    public ArrayList<String> selectis() {
        ArrayList<String> list = new ArrayList<>();
        // Reads every row with no filter or ordering, so the list follows the order the query
        // returns.
        Cursor c = db.query("mtov", null, null, null, null, null, null);
        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("articleId"));
            list.add(id);
        }
        if (c != null) {//如果有遍历过后就关闭
            c.close();
        }
        return list;
    }

    public long insertData(String id) {
        ContentValues values = new ContentValues();
        values.put("articleId", id);
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed, not a count of
        // rows.
        long dataSize = db.insert("mtov", null, values);
        return dataSize;
    }
}
