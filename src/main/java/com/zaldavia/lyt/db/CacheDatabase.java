package com.zaldavia.lyt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Cache of the last answer of each old CMS list, one row per key (a catid, or catid + "bbs"):
 * columns catid, result and lastupdate (epoch seconds as text).
 */
public class CacheDatabase extends SQLiteOpenHelper {

	private static final String TABLE = "cache_table";

	public CacheDatabase(Context context) {
		super(context, "cachedb", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, catid VARCHAR(100), result TEXT, lastupdate VARCHAR(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The row of key: columns result and lastupdate; empty when none was inserted. */
	public Cursor query(String catid) {
		return getReadableDatabase().query(TABLE, new String[]{"result", "lastupdate"}, "catid = ?",
				new String[]{catid}, null, null, "_id ASC");
	}

	public long insert(String catid, String result, String lastupdate) {
		ContentValues values = new ContentValues();
		values.put("catid", catid);
		values.put("result", result);
		values.put("lastupdate", lastupdate);
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public int update(String catid, String result, String lastupdate) {
		ContentValues values = new ContentValues();
		values.put("result", result);
		values.put("lastupdate", lastupdate);
		return getWritableDatabase().update(TABLE, values, "catid = ?", new String[]{catid});
	}
}
