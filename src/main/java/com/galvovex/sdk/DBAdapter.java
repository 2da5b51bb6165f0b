package com.galvovex.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The events DataAnalySdkInit keeps for the timed batch upload: one row per event, in the
 * positional columns insertContact takes; AlarmReceiver sends and deletes them.
 */
public class DBAdapter {

	static final String TABLE = "events";
	/** Column names in the order insertContact takes its values (the id column comes first). */
	static final String[] COLUMNS = {"event", "uid", "v", "mainVersion", "cname", "aid", "bid", "rt", "p9", "p10",
			"row", "rtype", "etime", "p14", "kwJson", "separator", "debug"};

	private final Helper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new Helper(context);
	}

	public DBAdapter open() {
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return this;
	}

	public void close() {
		helper.close();
		db = null;
	}

	/** Stores one event; returns the row id, or -1 when the insert failed. */
	public long insertContact(String... values) {
		ContentValues row = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			row.put(COLUMNS[i], i < values.length && values[i] != null ? values[i] : "");
		}
		return open().db.insert(TABLE, null, row);
	}

	/** All stored events, oldest first (column "_id" and the COLUMNS). */
	public Cursor getAllContacts() {
		return open().db.query(TABLE, null, null, null, null, null, "_id");
	}

	public boolean deleteContact(long id) {
		return open().db.delete(TABLE, "_id = ?", new String[]{String.valueOf(id)}) > 0;
	}

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "galvovex_events.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (String column : COLUMNS) {
				sql.append(", ").append(column).append(" TEXT");
			}
			db.execSQL(sql.append(")").toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}
}
