/*
 * Feeds push intents to MessageReceiver and checks the system notification it posts, with a
 * channel. It then checks the notifications list reached from the contact tab, opening one entry
 * and marking it read, and checks that tapping a push opens that push's notification. The second
 * test makes sure a tap intent opens its details only once, even after the list's view or the
 * whole activity is made again.
 */
package com.norrelin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.MessageReceiver;
import com.norrelin.App;
import com.norrelin.ShopTestBase;
import com.norrelin.database.notification.NotificationDao;

import java.util.List;

import net.rxasap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationsTest extends ShopTestBase {

    @Test
    public void pushStoresTheNewsAndShowsItTheListOpensOneAndMarksItRead() {
        // click_action "2" names the stored notification the push points at; the list entry opened
        // below is read back by id 2.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Spring offer")
                .putExtra("body", "15% off").putExtra("click_action", "2");
        // The service is created and sent one start command carrying the push, as the messaging
        // service would deliver it.
        Robolectric.buildService(MessageReceiver.class, push).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        // Title and text are joined with a space, so both parts are checked in one comparison.
        assertEquals("Spring offer 15% off", shown.extras.getString(Notification.EXTRA_TITLE) + " "
                + shown.extras.getString(Notification.EXTRA_TEXT));
        // Android 8+ drops a notification that is posted to no channel.
        assertNotNull(shown.getChannelId());
        // The channel must exist on the manager, not only be named on the notification.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        main.findViewById(R.id.navigation_contact).performClick();
        // The notifications button only exists once the contact screen is in place.
        waitUntil(() -> main.findViewById(R.id.notificationsButton) != null);
        main.findViewById(R.id.notificationsButton).performClick();
        NotificationsActivity list = follow(main);
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Two rows: the pushed "Spring offer" and "New in the shop", each with a fixed date.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(List.of("Spring offer", "Sun, 03/01/2026, 9:00 AM", "New in the shop", "Mon, 01/05/2026, 9:00 AM"),
                visibleTexts(rows));
        // The first row shows the unread marker before it is opened.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.layout_unread_notification).getVisibility());

        rows.getChildAt(0).performClick();
        NotificationDetailsActivity details = follow(list);
        assertEquals("Use the coupon VITAMIN15 for 15% off your next order.", visibleTexts(details.findViewById(R.id.tv_text)).get(0));
        // Opening the details marks notification 2 as read in the database.
        assertEquals(true, new NotificationDao(App.getInstance().database).getById(2).isRead);

        // Tapping the push shows that notification.
        NewMainActivity tapped = Robolectric.buildActivity(NewMainActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        waitUntil(() -> true);
        NotificationDetailsActivity opened = follow(tapped);
        // Tapping the push opens the details of the notification that push named.
        assertEquals("Spring offer", opened.getTitle().toString());
    }

    @Test
    public void aSecondPushOpensItsOwnNotification() {
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Pushes for notification 2, then notification 1, in that order.
        for (String[] push : new String[][] {{"2", "Spring offer"}, {"1", "New in the shop"}}) {
            Robolectric.buildService(MessageReceiver.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("title", push[1]).putExtra("click_action", push[0])).create().startCommand(0, 1);
            // Waits until the notification at index 0 carries this push's title, so after the loop
            // it is the second push's notification.
            waitUntil(() -> !shadowOf(manager).getAllNotifications().isEmpty() && push[1].equals(
                    shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        }
        // Tapped while the first was never tapped.
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class, tap).setup();
        // The tap opens notification 1, not the first push's notification 2.
        assertEquals("New in the shop", follow(main.get()).getTitle().toString());

        // The list's view made again, as on a return from the back stack, does not open it again,
        // nor does the screen made again after a rotation.
        FragmentManager fragments = main.get().getSupportFragmentManager();
        Fragment list = fragments.findFragmentById(R.id.content_frame);
        // Detaching and attaching with commitNow rebuilds the list fragment's view at once.
        fragments.beginTransaction().detach(list).commitNow();
        fragments.beginTransaction().attach(list).commitNow();
        // Rebuilding the view starts nothing, so the tap intent is not acted on twice.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // Recreating the activity runs it again with the same intent; it still must not reopen the
        // details.
        main.recreate();
        waitUntil(() -> true);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }
}
