/*
 * Names the schedule table's columns and creates the table; ScheduleDao reads and writes rows
 * through these names.
 */
package com.norrelin.data.schedule;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.norrelin.data.SchemaStep;

public class ScheduleTable implements BaseColumns, SchemaStep {
	public static final String TABLE_NAME = "schedule";
	public static final String EVENT_ID = "event_id";
	public static final String GROUP_ID = "group_id";
	public static final String NAME = "name";
	public static final String STARTING = "starting";
	public static final String REPEAT = "repeat";
	public static final String DOSE = "dose";

	@Override
	public void createTable(SQLiteDatabase db) {
		// The autoincrement _id is only the row key, while UNIQUE on event_id with ON CONFLICT
		// REPLACE makes a second row with the same event id delete and replace the first.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			EVENT_ID + " INTEGER," +
			GROUP_ID + " INTEGER," +
			NAME + " TEXT," +
			STARTING + " INTEGER," +
			REPEAT + " INTEGER," +
			DOSE + " NUMERIC," +
			"UNIQUE (" +
			EVENT_ID +
			") ON CONFLICT REPLACE" +
			");");
	}
}
