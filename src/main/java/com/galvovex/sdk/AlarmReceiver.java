package com.galvovex.sdk;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The timed batch upload: sends every stored event to its path (the event name) and deletes the
 * ones the host took; the rest stay for the next run.
 */
public class AlarmReceiver {

	public static synchronized void onReceive(Context context) {
		if (context == null) {
			return;
		}
		DBAdapter db = new DBAdapter(context).open();
		Cursor cursor = db.getAllContacts();
		try {
			while (cursor.moveToNext()) {
				String event = cursor.getString(cursor.getColumnIndex("event"));
				String etime = cursor.getString(cursor.getColumnIndex("etime"));
				List<NameValuePair> paramList = new ArrayList<NameValuePair>();
				for (String column : DBAdapter.COLUMNS) {
					String value = cursor.getString(cursor.getColumnIndex(column));
					if (!column.equals("event") && !column.equals("etime") && value != null && !value.isEmpty()) {
						paramList.add(new BasicNameValuePair(column, value));
					}
				}
				paramList = new SetParamsList().paramListset(context, event, etime, paramList);
				if (!new Start().starttimeapp(context, paramList, event, DataAnalySdkInit.appid).isEmpty()) {
					db.deleteContact(cursor.getLong(cursor.getColumnIndex("_id")));
				}
			}
		} finally {
			cursor.close();
			db.close();
		}
	}
}
