/*
 * One table's creation step, which DatabaseHelper.onCreate runs for each table.
 */
package com.norrelin.data;

import android.database.sqlite.SQLiteDatabase;

public interface SchemaStep {
	void createTable(SQLiteDatabase db);
}
