package com.zaldavia.lyt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the old channel editor ("channeldb", table channel: the default and chosen
 * channels with their group and order); it also hands out the application context it was made with.
 */
public class ContextHolder extends SQLiteOpenHelper {

	private final Context context;

	public ContextHolder(Context context) {
		super(context.getApplicationContext(), "channeldb", null, 1);
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, name TEXT, "
				+ "orderId INTEGER, selected TEXT, catid INTEGER, act TEXT, url TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS channel");
		onCreate(db);
	}
}
