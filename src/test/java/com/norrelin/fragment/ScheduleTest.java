/*
 * Robolectric test of the schedule screen reached from the main menu. It stores a weekly event
 * created through the API and a one-off event written only to the local DAO, and schedules an
 * alarm for each. It checks which days of the current month carry a dot marker and which rows a
 * tapped day lists. Swiping the weekly row must remove it from the server, the list, the calendar,
 * the DAO and the alarm manager, and leave only the one-off alarm. Helpers walk the view tree and
 * use reflection to map the calendar's day cells to dates.
 */
package com.norrelin.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.activity.NewMainActivity;
import com.norrelin.activity.ScheduleActivity;
import com.norrelin.data.schedule.ScheduleDao;
import com.norrelin.model.ScheduleEvent;
import com.norrelin.model.body.ScheduleBody;
import com.norrelin.util.AlarmScheduler;
import com.norrelin.util.AppUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.HashMap;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

// Tall enough for the calendar and the list below it.
@Config(qualifiers = "h800dp")
public class ScheduleTest extends ShopTestBase {

    @Test
    public void menuScheduleShowsTheDaysDosesMarksTheirDaysAndASwipeDeletesOne() throws Exception {
        logIn("schedule@example.com");
        ScheduleDao dao = new ScheduleDao(App.getInstance().database);
        Calendar day = Calendar.getInstance();
        // The weekly event starts on the 2nd of the current month at 9:00.
        day.set(Calendar.DAY_OF_MONTH, 2);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        ScheduleBody body = new ScheduleBody();
        body.title = "Zinc";
        body.startTime = AppUtils.formatDate(day);
        // The server interval is in seconds, 604800 = 7 days; the alarm below takes the same span
        // in milliseconds, 604800000.
        body.interval = 604800;
        body.dose = "1.5";
        // The created event carries the scheduleId that keys the DAO row and the alarm.
        ScheduleEvent weekly = App.getInstance().apiService.createSchedule(body).blockingFirst();
        dao.save(weekly);
        AlarmScheduler.scheduleRepeating(weekly.title, weekly.startTime, 604800000L, "1.5", weekly.scheduleId);
        ScheduleEvent once = new ScheduleEvent();
        once.title = "Iron";
        day.set(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, 10);
        once.startTime = AppUtils.formatDate(day);
        // The dose is numeric here, so the list shows 2 as "2.0", while the API body above sends
        // it as the string "1.5".
        once.dose = 2;
        // The local id that insert returns keys the one-off alarm; an interval of 0 is passed for
        // an event that does not repeat.
        int onceId = dao.insert(once);
        AlarmScheduler.scheduleRepeating(once.title, once.startTime, 0, "2.0", onceId);

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_menu).performClick();
        waitUntil(() -> main.findViewById(R.id.btn_scheduler) != null);
        main.findViewById(R.id.btn_scheduler).performClick();
        ScheduleActivity schedule = follow(main);
        RecyclerView list = schedule.findViewById(R.id.recycler);

        // Day 1 holds the one-off event; the weekly one marks every 7th day from the 2nd. In a
        // 31-day month this gives [1, 2, 9, 16, 23, 30], in a 28-day month [1, 2, 9, 16, 23].
        List<Integer> marked = new ArrayList<>(List.of(1));
        for (int d = 2; d <= day.getActualMaximum(Calendar.DAY_OF_MONTH); d += 7) {
            marked.add(d);
        }
        assertEquals(marked, markedDays(schedule, day));
        // day now points at the 1st, the one-off event's date.
        clickDay(schedule, day);
        assertEquals(List.of("10:00", "2.0 Iron"), visibleTexts(list));
        // The 9th is the weekly event's second date, one week after the 2nd.
        day.set(Calendar.DAY_OF_MONTH, 9);
        clickDay(schedule, day);
        assertEquals(List.of("9:00", "1.5 Zinc"), visibleTexts(list));

        swipe(list);
        // Only the weekly event was sent to the server, so the server list is empty once the swipe
        // has deleted it.
        waitUntil(() -> App.getInstance().apiService.getSchedule().blockingFirst().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        // Only the one-off event's day 1 keeps its marker.
        assertEquals(List.of(1), markedDays(schedule, day));
        assertEquals(null, dao.getById(weekly.scheduleId));
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        // The single remaining alarm is keyed by the one-off event's local id.
        assertEquals(onceId, shadowOf(alarms.get(0).operation).getSavedIntent().getIntExtra("key_id", 0));
    }

    private static void clickDay(ScheduleActivity schedule, Calendar day) throws Exception {
        // If the date has no visible cell, get returns null and performClick throws a
        // NullPointerException.
        days(schedule.findViewById(R.id.calendarView), new HashMap<>()).get(CalendarDay.from(day)).performClick();
        // Gives the work the click posted 100 ms of looper time to run before rows are read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Drags the first row across the list, as a finger would. */
    private static void swipe(RecyclerView list) {
        View row = list.getChildAt(0);
        // The finger lands at a quarter of the row's width, halfway down the row.
        float x = row.getWidth() / 4f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 16 ms apart, each one fifteenth of the width to the right, so the last one
        // lands at x + 2/3 of the width. For a 1000 px row that is 250, then steps of about 66.7,
        // ending near 916.7.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x + i * row.getWidth() / 15f, y, 0));
        }
        // The lift comes at t + 176 ms, one step after the last move, at the same point as that
        // move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + row.getWidth() * 2 / 3f, y, 0));
        // Runs looper work posted up to one second ahead, so the swipe's effects land before the
        // assertions.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The days of the month of the given day that carry a marker. */
    private static List<Integer> markedDays(ScheduleActivity schedule, Calendar month) throws Exception {
        List<Integer> marked = new ArrayList<>();
        // The cells come back in HashMap order, so they are sorted below.
        for (Map.Entry<CalendarDay, TextView> e : days(schedule.findViewById(R.id.calendarView), new HashMap<>()).entrySet()) {
            CharSequence text = e.getValue().getText();
            // The month check drops cells from neighbouring months that the calendar also shows; a
            // day counts as marked only if its text holds at least one DotSpan.
            if (e.getKey().getMonth() == month.get(Calendar.MONTH) && text instanceof Spanned
                    && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0) {
                marked.add(e.getKey().getDay());
            }
        }
        marked.sort(null);
        return marked;
    }

    /** The calendar's shown day cells by date (the cell class is not public). */
    private static Map<CalendarDay, TextView> days(View view, Map<CalendarDay, TextView> found) throws Exception {
        // Invisible or gone cells are skipped, so only cells on screen are mapped.
        if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE) {
            java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
            // getMethod finds the public getDate method, but invoke also checks that the declaring
            // class is accessible, and setAccessible lets the call get past that check.
            getDate.setAccessible(true);
            found.put((CalendarDay) getDate.invoke(view), (TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
