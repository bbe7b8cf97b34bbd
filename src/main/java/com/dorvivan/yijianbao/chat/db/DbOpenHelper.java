/*
 * Opens the local chat database and creates its single table of contact user names when the file
 * is first made; UserDao reaches it through the one shared helper.
 */
package com.dorvivan.yijianbao.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: the contacts table.
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "chat.db";
	private static final int DB_VERSION = 1;

	private static final String CREATE_USER_TABLE = "CREATE TABLE " + UserDao.TABLE_NAME + " ("
			+ UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY);";

	private static DbOpenHelper instance;

	private DbOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that concurrent first calls build only one helper; it keeps the application
	 * context, so the static field holds no screen.
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_USER_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
