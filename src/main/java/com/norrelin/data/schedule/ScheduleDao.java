package com.norrelin.data.schedule;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrelin.model.ScheduleEvent;
import com.norrelin.util.AppLog;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import com.squareup.sqlbrite2.BriteDatabase;

public class ScheduleDao implements ScheduleDataSource {
	private static final Random random = new Random();
	private final BriteDatabase db;

	public ScheduleDao(BriteDatabase db) {
		this.db = db;
	}

	private ScheduleEvent toScheduleEvent(Cursor cursor) {
		ScheduleEvent schedule = new ScheduleEvent();

		schedule.scheduleId = cursor.getInt(cursor.getColumnIndex(ScheduleTable.EVENT_ID));
		schedule.groupId = cursor.getInt(cursor.getColumnIndex(ScheduleTable.GROUP_ID));
		schedule.title = cursor.getString(cursor.getColumnIndex(ScheduleTable.NAME));

		// STARTING is stored in whole seconds and is scaled back to milliseconds, e.g. 1,700,000 s
		// becomes 1,700,000,000 ms.
		long timeInSeconds = cursor.getLong(cursor.getColumnIndex(ScheduleTable.STARTING));
		// If formatting fails, startTime is left unset and the event is still returned.
		try {
			Calendar eventDate = Calendar.getInstance();
			eventDate.setTimeInMillis(timeInSeconds * 1000);
			schedule.startTime = AppUtils.formatDate(eventDate);
		} catch(Exception e) {
			AppLog.logError("ScheduleEvent", "Failed to parse date: " + e);
		}
		schedule.interval = cursor.getInt(cursor.getColumnIndex(ScheduleTable.REPEAT));
		schedule.dose = cursor.getFloat(cursor.getColumnIndex(ScheduleTable.DOSE));

		return schedule;
	}

	private ContentValues toContentValues(ScheduleEvent schedule) {
		ContentValues values = new ContentValues();

		values.put(ScheduleTable.EVENT_ID, schedule.scheduleId);
		values.put(ScheduleTable.GROUP_ID, schedule.groupId);
		values.put(ScheduleTable.NAME, schedule.title);
		// Sub-second parts are dropped, e.g. 1,700,000,999 ms is stored as 1,700,000 s.
		long startingDate = AppUtils.parseDate(schedule.startTime).getTimeInMillis() / 1000;
		values.put(ScheduleTable.STARTING, startingDate);
		values.put(ScheduleTable.REPEAT, schedule.interval);
		values.put(ScheduleTable.DOSE, schedule.dose);

		return values;
	}

	/**
	 * Always assigns a new id, overwriting any id already set, and returns it. E.g.
	 * 1,700,000,000,000 ms gives 170,000,000 plus 0 to 99. An id that a stored event holds moves
	 * on to the next free one, as the table's UNIQUE rule would make the new row replace the old.
	 */
	@Override
	public int insert(ScheduleEvent schedule) {
		// Id from the current time in 10-second steps plus a small random offset
		schedule.scheduleId = (int)(System.currentTimeMillis() / 10000L + random.nextInt(100));
		while (getById(schedule.scheduleId) != null) {
			schedule.scheduleId++;
		}
		db.insert(ScheduleTable.TABLE_NAME, toContentValues(schedule));
		return schedule.scheduleId;
	}

	@Override
	public void deleteById(long scheduleId) {
		db.delete(ScheduleTable.TABLE_NAME, ScheduleTable.EVENT_ID + "=?",
			String.valueOf(scheduleId));
	}

	@Override
	public List<ScheduleEvent> getUpcoming(long startingTimeInMillis) {
		// Events starting before the end of the 24 hours after the given time
		long endingTimeInSeconds = startingTimeInMillis + 24 * 3600 * 1000;
		// The variable holds milliseconds until this division. A start of 1,000,000 ms gives
		// 87,400,000 ms, then 87,400 s. Earlier events, including past ones, also match.
		endingTimeInSeconds = endingTimeInSeconds / 1000;

		List<ScheduleEvent> schedules = new ArrayList<>();
		Cursor cursor = db.query("SELECT * FROM " + ScheduleTable.TABLE_NAME + " WHERE " + ScheduleTable.STARTING + "<?",
			String.valueOf(endingTimeInSeconds));
		if(cursor.moveToFirst()) {
			do {
				schedules.add(toScheduleEvent(cursor));
			} while(cursor.moveToNext());
		}

		cursor.close();
		return schedules;
	}

	/**
	 * An id of 0 means not yet stored, and insert assigns one. Any other id is written with
	 * CONFLICT_REPLACE.
	 */
	@Override
	public void save(ScheduleEvent schedule) {
		if(schedule.scheduleId == 0) {
			insert(schedule);
		} else {
			db.insert(ScheduleTable.TABLE_NAME, toContentValues(schedule), SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	@Override
	public ScheduleEvent getById(int scheduleId) {
		Cursor cursor = db.query("SELECT * FROM " + ScheduleTable.TABLE_NAME + " WHERE " + ScheduleTable.EVENT_ID +
			" == " + scheduleId);

		ScheduleEvent result = null;
		if(cursor.moveToFirst())
			result = toScheduleEvent(cursor);

		cursor.close();
		return result;
	}

	/**
	 * Replaces the stored row with the same event id, as save does for a stored event.
	 */
	@Override
	public void update(ScheduleEvent schedule) {
		db.insert(ScheduleTable.TABLE_NAME, toContentValues(schedule), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Events sharing a group id, in cursor order. Returns an empty list when none match.
	 */
	public List<ScheduleEvent> getByGroup(int scheduleGroupId) {
		Cursor cursor = db.query("SELECT * FROM " + ScheduleTable.TABLE_NAME + " WHERE " + ScheduleTable.GROUP_ID + " == " +
			scheduleGroupId);

		List<ScheduleEvent> events = new ArrayList<>(cursor.getCount());
		if(cursor.moveToFirst()) {
			do {
				events.add(toScheduleEvent(cursor));
			} while(cursor.moveToNext());
		}

		cursor.close();
		return events;
	}
}
