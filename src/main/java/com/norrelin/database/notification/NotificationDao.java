/*
 * Reads and writes the notification table through a BriteDatabase, turning rows into Notification
 * objects with toNotification and back with toContentValues. Rows are matched on notification_id
 * by getById, markRead and delete. insertAll calls getById for each item, so a notification whose
 * id is already stored is skipped and its stored read flag stays as it was.
 */
package com.norrelin.database.notification;

import android.content.ContentValues;
import android.database.Cursor;

import com.norrelin.model.Notification;
import com.norrelin.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import com.squareup.sqlbrite2.BriteDatabase;

public class NotificationDao implements NotificationDataSource {
	private final BriteDatabase db;

	public NotificationDao(BriteDatabase db) {
		this.db = db;
	}

	private Notification toNotification(Cursor cursor) {
		Notification notification = new Notification();

		notification.notification_id = cursor.getInt(cursor.getColumnIndex(NotificationTable.NOTIFICATION_ID));
		notification.subject = cursor.getString(cursor.getColumnIndex(NotificationTable.SUBJECT));
		notification.date = cursor.getString(cursor.getColumnIndex(NotificationTable.DATE));
		notification.text = cursor.getString(cursor.getColumnIndex(NotificationTable.TEXT));
		// Only a stored 1 reads as read; 0, the column default, reads as unread.
		notification.isRead = cursor.getInt(cursor.getColumnIndex(NotificationTable.IS_READ)) == 1;

		return notification;
	}

	private ContentValues toContentValues(Notification notification) {
		ContentValues values = new ContentValues();

		values.put(NotificationTable.NOTIFICATION_ID, notification.notification_id);
		values.put(NotificationTable.SUBJECT, notification.subject);
		values.put(NotificationTable.DATE, notification.date);
		values.put(NotificationTable.TEXT, notification.text);
		// The boolean goes to the INTEGER column as 1 or 0, the form toNotification and
		// countUnread expect.
		values.put(NotificationTable.IS_READ, notification.isRead ? 1 : 0);

		return values;
	}

	@Override
	public Notification getById(int id) {
		// The id is joined into the SQL as a number; with no matching row, moveToFirst fails and
		// null is returned.
		Cursor cursor = db.query("SELECT * FROM " + NotificationTable.TABLE_NAME + " WHERE " + NotificationTable.NOTIFICATION_ID +
			"==" + id);

		Notification result = null;
		if(cursor.moveToFirst())
			result = toNotification(cursor);

		cursor.close();
		return result;
	}

	@Override
	public List<Notification> getAll() {
		List<Notification> notifications = new ArrayList<>();

		// Highest id first; moveToNext starts before the first row, so an empty table gives an
		// empty list.
		Cursor cursor = db.query("SELECT * FROM " + NotificationTable.TABLE_NAME + " ORDER BY " + NotificationTable.NOTIFICATION_ID + " DESC");
		while(cursor.moveToNext()) {
			notifications.add(toNotification(cursor));
		}

		cursor.close();
		return notifications;
	}

	@Override
	public void markRead(Notification notification) {
		// The caller's object is changed too, and the update writes every column from it, not just
		// is_read.
		notification.isRead = true;
		long result = db.update(NotificationTable.TABLE_NAME, toContentValues(notification), NotificationTable.NOTIFICATION_ID + "=?",
			String.valueOf(notification.notification_id));

		AppLog.logDebug("db", "Marked read count " + result);
	}

	@Override
	public int countUnread() {
		// Counts the unread rows by cursor size rather than with COUNT.
		Cursor cursor = db.query("SELECT * FROM " + NotificationTable.TABLE_NAME + " WHERE " + NotificationTable.IS_READ + " == 0");
		int result = 0;

		if(cursor != null) {
			result = cursor.getCount();
			cursor.close();
		}

		return result;
	}

	@Override
	public void insertAll(List<Notification> notifications) {
		for(Notification notification : notifications) {
			// A list holding the same id twice stores only the first, since the second lookup
			// finds it.
			if(getById(notification.notification_id) == null) {
				db.insert(NotificationTable.TABLE_NAME, toContentValues(notification));
			}
		}
	}

	@Override
	public void delete(Notification notification) {
		// Deletes by id alone; other fields of the passed object are not checked.
		long result = db.delete(NotificationTable.TABLE_NAME, NotificationTable.NOTIFICATION_ID + "=?",
			String.valueOf(notification.notification_id));

		AppLog.logDebug("db", "Deleted count " + result);
	}
}
