/*
 * Notification storage contract that NotificationDao fulfils over the notification table, keyed by
 * notification id.
 */
package com.norrelin.database.notification;

import com.norrelin.model.Notification;

import java.util.List;

public interface NotificationDataSource {
	Notification getById(int id);

	List<Notification> getAll();

	void markRead(Notification notification);

	int countUnread();

	void insertAll(List<Notification> notifications);

	void delete(Notification notification);
}
