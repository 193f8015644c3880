/*
 * Shows one notification passed in the KEY_NOTIFICATION extra: its formatted date and text, with
 * the subject as the title, and it marks the notification read in the database on open. A delete
 * action asks for confirmation through MessageDialog, then removes the notification, shows a toast
 * and closes the screen.
 */
package com.norrelin.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.norrelin.App;
import com.norrelin.adapter.NotificationsAdapter;
import com.norrelin.database.notification.NotificationDao;
import com.norrelin.database.notification.NotificationDataSource;
import com.norrelin.model.Notification;
import com.norrelin.util.AppUtils;
import com.norrelin.util.MessageDialog;

import net.rxasap.R;

public class NotificationDetailsActivity extends BaseActivity {

    /**
     * Filled by NotificationDetailsActivity_ViewBinding.
     */
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_text)
    TextView tvText;

    private NotificationDataSource notificationRepository = new NotificationDao(App.getInstance().database);
    private Notification notification;

    private void deleteNotification() {
        // Runs only after the user confirms in MessageDialog.
        notificationRepository.delete(notification);
        Toast.makeText(this, R.string.notification_was_deleted, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        // The launching intent must carry KEY_NOTIFICATION; every line below reads from it.
        notification = getIntent().getParcelableExtra("KEY_NOTIFICATION");
        // The stored date string is parsed, then reformatted with the list adapter's DATE_FORMAT
        // so it matches the notifications list.
        tvDate.setText(NotificationsAdapter.DATE_FORMAT.format(AppUtils.parseDate(notification.date).getTime()));
        tvText.setText(notification.text);
        setTitle(notification.subject);
        notificationRepository.markRead(notification);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            MessageDialog.newInstance(getString(R.string.delete_this_notification), this::deleteNotification)
                    .show(getFragmentManager(), MessageDialog.class.getSimpleName());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
