/*
 * This test checks ScheduleDao against App's database. insert and save with id 0 give events ids
 * of at least 100000000 and write them back into the event. update replaces a row by id.
 * getByGroup filters by group id. getUpcoming returns events up to a day after the given time.
 * Rows are compared as sorted strings, so the order the DAO returns them in does not matter.
 */
package com.norrelin.data.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norrelin.App;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDaoTest {
    /**
     * One DAO over App's database.
     */
    private final ScheduleDao dao = new ScheduleDao(App.getInstance().database);

    /**
     * Builds a daily event titled "Zinc" with dose 0.75.
     */
    private static ScheduleEvent event(int id, int group, String start) {
        ScheduleEvent event = new ScheduleEvent();
        event.scheduleId = id;
        event.groupId = group;
        event.title = "Zinc";
        event.startTime = start;
        event.interval = 86400;
        event.dose = 0.75f;
        return event;
    }

    private static List<String> rows(List<ScheduleEvent> events) {
        List<String> rows = new ArrayList<>();
        for (ScheduleEvent e : events) {
            rows.add(e.scheduleId + " " + e.groupId + " " + e.startTime + " " + e.interval + " " + e.dose + " " + e.title);
        }
        // Sorting by natural order makes the comparison independent of query order.
        rows.sort(null);
        return rows;
    }

    @Test
    public void insertGivesPhoneIdsSaveAndUpdateReplaceByIdAndUpcomingEndsADayAfterTheGivenTime() {
        ScheduleEvent local = event(5, 1, "2030-01-07 08:00:00");
        // The id 5 passed in is replaced; insert returns the new id and also writes it into the
        // event.
        int id = dao.insert(local);
        assertEquals(id, local.scheduleId);
        assertTrue(id >= 100000000);
        ScheduleEvent fresh = event(0, 1, "2030-01-08 08:00:00");
        // save on an event with id 0 also gives it a new id from the same range.
        dao.save(fresh);
        assertTrue(fresh.scheduleId >= 100000000 && fresh.scheduleId != 0);
        dao.save(event(1001, 2, "2030-01-06 08:00:01"));
        ScheduleEvent edited = event(1001, 2, "2030-01-06 09:30:00");
        edited.title = "Zinc forte";
        // update replaces the row with id 1001, changing its time and title.
        dao.update(edited);
        dao.save(event(1002, 2, "2020-01-01 00:00:00"));

        // Group 2 holds the edited 1001 and the 2020 event 1002.
        assertEquals(List.of("1001 2 2030-01-06 09:30:00 86400 0.75 Zinc forte", "1002 2 2020-01-01 00:00:00 86400 0.75 Zinc"),
                rows(dao.getByGroup(2)));
        // From 2030-01-06 08:00:01, the window includes 1001 and the 2020 event 1002, plus the
        // inserted 2030-01-07 08:00 event. The 2030-01-08 event is left out.
        assertEquals(rows(List.of(dao.getById(1001), dao.getById(1002), dao.getById(id))),
                rows(dao.getUpcoming(AppUtils.parseDate("2030-01-06 08:00:01").getTimeInMillis())));
        // Moving the start to 2030-01-07 08:00:01 brings in the 2030-01-08 08:00:00 event as well,
        // giving four.
        assertEquals(4, dao.getUpcoming(AppUtils.parseDate("2030-01-07 08:00:01").getTimeInMillis()).size());

        // More inserts than the hundred offsets that one ten-second step draws from: no id repeats.
        for (int i = 0; i < 102; i++) {
            dao.insert(event(0, 3, "2030-01-07 08:00:00"));
        }
        // All 102 rows exist in group 3, so no insert replaced another under a repeated id.
        assertEquals(102, dao.getByGroup(3).size());
    }
}
