/*
 * Keeps a local SQLite cache of result text keyed by a category id, in one table with an
 * auto-increment key, the category id, the result text and a last-update string. The constructor
 * opens a writable connection once, and the insert, delete, update, clear and query methods all
 * reuse it until close releases it before the helper's own reference.
 */
package com.zaldavia.lyt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDataBase extends SQLiteOpenHelper{

	private static final String TAG ="MyDataBase";
	private static final int DATABASEVERSION = 1;
	private static final String TABLE_NAME = "news_table"; // 表名
	public static final String FIELD_id = "_id"; 		// 表中列名
	public static final String FIELD_CATID = "catid";
	public static final String FIELD_RESULT = "result";
	public static final String FIELD_LASTUPDATE = "lastupdate";
	private static final String DATABASE_NAME = "zlydb";
	
	private SQLiteDatabase db;

	public MyDataBase(Context context) {
		super(context, DATABASE_NAME, null, DATABASEVERSION);
		// Opening the connection here runs onCreate on first use, so the table exists before any
		// other method is called.
		db=this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE " + TABLE_NAME + " (" + FIELD_id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + FIELD_CATID
				+ " VARCHAR(100), " + FIELD_RESULT + " TEXT,"+FIELD_LASTUPDATE +" VARCHAR(100))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 升级数据库
		String sql = "DROP TABLE IF EXISTS "+ TABLE_NAME;
		db.execSQL(sql);
		// Dropping and recreating the table on a version bump discards every cached row, and the
		// version constant is 1.
		onCreate(db);
	}
		
	@Override
	public synchronized void close() {
		// The held connection is closed first, then the helper's own reference.
		db.close();
		super.close();
	}

	/**
	 * 清除所有
	 * */
	public void clear(){
		String sql = "delete from "+ TABLE_NAME;
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
	/**
	 * 
	 * description：添加一条数据
	 */
	public long addMethod(String catid,String result, String lastupdate) {
		ContentValues cv = new ContentValues();
		cv.put(FIELD_CATID, catid);
		cv.put(FIELD_RESULT, result);
		cv.put(FIELD_LASTUPDATE, lastupdate);
		long row = db.insert(TABLE_NAME, null, cv);
		return row;
	}
	
	/**
	 * 
	 * description：删除一项
	 * 
	 * @param id
	 */
	public void deleteMethod(int id) {
		String[] mySelectionArgs = new String[] { Integer.toString(id) };
		int rowsaffected = db.delete(TABLE_NAME, FIELD_id + "=?",
				mySelectionArgs);
		Log.i(TAG, "deleteMethod() rowsaffected=" + rowsaffected);
	}
	
	/**
	 * 
	 * description：更改数据
	 */
	public void modMethod(String catid,String result,String lastupdate) {
		ContentValues values = new ContentValues();   
		 values.put(FIELD_RESULT, result);              
		 values.put(FIELD_LASTUPDATE, lastupdate);
		 String[] args = {catid};   
		 // Every row with this catid is changed. If no row matches, nothing is written, so a new
		 // category needs addMethod first.
		 db.update(TABLE_NAME, values, "catid = ?", args);
	}

	/**
	 * 
	 * description：按catid查询缓存内容
	 */
	public Cursor query(String catid) {
		String mySelection = FIELD_CATID + "=?";
		String[] mySelectionArgs = new String[] { catid };
		// Only the result and lastupdate columns come back, in ascending _id order, so the oldest
		// row is first. The caller owns the cursor and must close it.
		Cursor c = db.query(TABLE_NAME,
				new String[] {  FIELD_RESULT,FIELD_LASTUPDATE }, mySelection,
				mySelectionArgs, null, null, FIELD_id + " ASC");
		return c;
	}
	
	/*check if one existed in column of database
	    example: boolean isValid = checkColumnExist(db, "test", "age");
	*/
		private boolean checkColumnExist(SQLiteDatabase db, String tableName, String columnName)  
		{  
	    boolean result = false ;  
	    Cursor cursor = null ;  
	  
	    try{  
	        // LIMIT 0 returns no rows but still exposes the column names, so only the schema is
	        // read. Any exception leaves the result false.
	        cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);  
	        result = null != cursor && -1 != cursor.getColumnIndex(columnName);  
	    }catch (Exception e) {
	    }finally{  
	        if(null != cursor && !cursor.isClosed()){  
	            cursor.close(); 
	        }  
	    }  
	  
	    return result ;  
		}  
}
