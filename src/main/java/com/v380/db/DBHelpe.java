/*
 * Owns the device-list SQLite file and one shared SQLiteDatabase field. Each write helper opens
 * the database, runs one statement and closes it in a finally block, so a write also closes a
 * database that a caller opened for a query. queryByGroupAHaving needs open() first, and its
 * Cursor must be read before close().
 */
package com.v380.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. insert, delete and update open and close it by themselves; a query
 * is read between open() and close().
 */
public class DBHelpe extends SQLiteOpenHelper {
	private static final String DB_NAME = "devices.db";
	private static final int DB_VERSION = 1;
	private SQLiteDatabase db;

	public DBHelpe(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// createTime is the only integer column; every other column is text, matching
		// DeviceInfoVO's string fields.
		db.execSQL("create table video_list (nid text, devID text, devName text, devpwd text, isAlarmOn text, "
				+ "devPic text, nickname text, createTime integer, newWorkState text, bInLan text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void open() {
		// While the database is open, getWritableDatabase returns the helper's cached instance, so
		// repeated open() calls reuse one connection.
		db = getWritableDatabase();
	}

	/**
	 * 新增，true 表示写入了一行
	 */
	public boolean insert(String table, ContentValues values) {
		open();
		try {
			// SQLiteDatabase.insert returns -1 on failure instead of throwing, hence the
			// comparison.
			return db.insert(table, null, values) != -1;
		} finally {
			close();
		}
	}

	/**
	 * 删除，true 表示删除了至少一行
	 */
	public boolean delete(String table, String where) {
		open();
		try {
			// where is used as given, with no bound arguments. A null where deletes every row.
			return db.delete(table, where, null) > 0;
		} finally {
			close();
		}
	}

	/**
	 * 修改，true 表示改动了至少一行
	 */
	public boolean update(String table, ContentValues values, String where) {
		open();
		try {
			// A null where updates every row. The count is the number of matched rows.
			return db.update(table, values, where, null) > 0;
		} finally {
			close();
		}
	}

	public Cursor queryByGroupAHaving(String table, String[] columns, String groupBy, String where, String having,
			String orderBy, String limit) {
		// The argument order differs from SQLiteDatabase.query: groupBy comes before where here,
		// and selection arguments are always null. db is null until open() has run once.
		return db.query(table, columns, where, null, groupBy, having, orderBy, limit);
	}
}
