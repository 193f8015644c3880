/*
 * Names the notification table's columns and creates the table for DatabaseHelper; NotificationDao
 * builds its queries from these names.
 */
package com.norrelin.database.notification;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.norrelin.data.SchemaStep;

public class NotificationTable implements BaseColumns, SchemaStep {
	public static final String TABLE_NAME = "notification";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String SUBJECT = "subject";
	public static final String DATE = "date";
	public static final String TEXT = "text";
	public static final String IS_READ = "is_read";

	@Override
	public void createTable(SQLiteDatabase db) {
		// notification_id is the primary key, so ids come from the notifications themselves;
		// is_read defaults to 0, which toNotification reads as unread.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
			NOTIFICATION_ID + " INTEGER PRIMARY KEY," +
			SUBJECT + " TEXT," +
			DATE + " TEXT," +
			TEXT + " TEXT," +
			IS_READ + " INTEGER DEFAULT 0" +
			");");
	}
}
