/*
 * Opens the app's SQLite database and builds its schema: onCreate has each SchemaStep create its
 * table, and onUpgrade drops the known tables and rebuilds them, so stored rows are lost on a
 * version change.
 */
package com.norrelin.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norrelin.database.notification.NotificationTable;
import com.norrelin.data.schedule.ScheduleTable;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// Raising 13 sends existing databases through onUpgrade.
		super(context, "NorreLinDB", null, 13);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		SchemaStep[] tables = {new ScheduleTable(), new NotificationTable()};

		for(SchemaStep table : tables) {
			table.createTable(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(db.needUpgrade(newVersion)) {
			db.execSQL("DROP TABLE IF EXISTS product");
			db.execSQL("DROP TABLE IF EXISTS category");
			db.execSQL("DROP TABLE IF EXISTS schedule");
			db.execSQL("DROP TABLE IF EXISTS notification");

			onCreate(db);
		}
	}
}
