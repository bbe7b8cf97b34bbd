/*
 * Keeps the chat contacts on the phone, one row per user name, in the table DbOpenHelper creates.
 */
package com.dorvivan.yijianbao.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorvivan.yijianbao.chat.domain.User;

import java.util.List;

/**
 * The chat contacts kept on the phone.
 */
public class UserDao {

	public static final String TABLE_NAME = "users";
	public static final String COLUMN_NAME_ID = "username";

	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * Replaces the stored contacts with the list.
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Everything runs in one transaction: if anything throws before setTransactionSuccessful,
		// endTransaction rolls back and the old list stays whole.
		db.beginTransaction();
		try {
			db.delete(TABLE_NAME, null, null);
			for (User user : contactList) {
				if (user.getUsername() == null) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, user.getUsername());
				// The name is the primary key, so replace keeps a repeated name as a single row.
				db.replace(TABLE_NAME, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
