/*
 * This test checks NotificationDao against App's database. insertAll leaves existing rows
 * untouched and adds only new ids. markRead sets a row's read flag. delete matches by id, and
 * getAll lists rows by id from highest to lowest.
 */
package com.norrelin.database.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norrelin.App;
import com.norrelin.model.Notification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {

    private static Notification note(int id, String subject) {
        Notification n = new Notification();
        n.notification_id = id;
        n.subject = subject;
        // The date is built from a single-digit id: id 3 gives "2030-01-03 09:00:00".
        n.date = "2030-01-0" + id + " 09:00:00";
        n.text = "Text " + id;
        return n;
    }

    @Test
    public void storedNotificationsKeepTheirReadFlagOnReloadAndGoOneByOne() {
        NotificationDao dao = new NotificationDao(App.getInstance().database);
        dao.insertAll(List.of(note(1, "One"), note(2, "Two")));
        dao.markRead(dao.getById(1));
        // Inserting id 1 again with a new subject leaves the stored row, and its read flag,
        // unchanged; id 3 is new.
        dao.insertAll(List.of(note(1, "One again"), note(3, "Three")));
        // A newly built note with id 2 is enough to delete the stored row with that id.
        dao.delete(note(2, "Two"));

        List<String> rows = new ArrayList<>();
        for (Notification n : dao.getAll()) {
            rows.add(n.notification_id + " " + n.isRead + " " + n.subject + " " + n.date + " " + n.text);
        }
        // Highest id first; row 1 keeps subject "One" and its read flag.
        assertEquals(List.of("3 false Three 2030-01-03 09:00:00 Text 3", "1 true One 2030-01-01 09:00:00 Text 1"), rows);
        assertNull(dao.getById(2));
    }
}
