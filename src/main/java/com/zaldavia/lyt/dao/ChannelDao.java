/*
 * Writes channel rows into the table of ContextHolder's database, reads matching rows back as
 * string maps sorted by orderId, and clears the table. Each instance opens the database through
 * its own helper.
 */
package com.zaldavia.lyt.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaldavia.lyt.bean.ChannelItem;
import com.zaldavia.lyt.db.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the old channel editor's channel table (ContextHolder), read back as maps of column
 * name to text, in the channels' order.
 */
public class ChannelDao {

	/**
	 * query reads the cursor by index, so the order here must match the keys put into each row
	 * map.
	 */
	private static final String[] COLUMNS = {"id", "name", "orderId", "selected", "catid", "act", "url"};

	private final ContextHolder helper;

	public ChannelDao(Context context) {
		helper = new ContextHolder(context);
	}

	public boolean insert(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		// selected goes into a TEXT column through String.valueOf, so a null selected is stored as
		// the text "null".
		values.put("selected", String.valueOf(item.getSelected()));
		values.put("catid", item.getCatid());
		values.put("act", item.getAct());
		values.put("url", item.getUrl());
		// SQLite returns -1 when the row cannot be inserted, which becomes false here.
		return helper.getWritableDatabase().insert("channel", null, values) != -1;
	}

	/** The rows matching where (with ? placeholders for whereArgs), ordered by orderId. */
	public List<Map<String, String>> query(String where, String[] whereArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Every column is read back as a string, so integer columns come back as decimal text and
		// null columns as null.
		Cursor cursor = helper.getReadableDatabase().query("channel", COLUMNS, where, whereArgs, null, null, "orderId ASC");
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < COLUMNS.length; i++) {
					row.put(COLUMNS[i], cursor.getString(i));
				}
				list.add(row);
			}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	public void clear() {
		// A null where clause deletes every row of the table.
		helper.getWritableDatabase().delete("channel", null, null);
	}
}
