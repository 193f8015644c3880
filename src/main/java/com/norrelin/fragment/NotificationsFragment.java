package com.norrelin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.App;
import com.norrelin.activity.NotificationDetailsActivity;
import com.norrelin.adapter.NotificationsAdapter;
import com.norrelin.database.notification.NotificationDao;
import com.norrelin.database.notification.NotificationDataSource;
import com.norrelin.model.Notification;

import net.rxasap.R;

import java.util.List;

public class NotificationsFragment extends BaseProgressFragment {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty_view)
    TextView tvEmptyView;
    private NotificationsAdapter adapter;

    /**
     * Built once per fragment instance from the application database, so App.getInstance() must already
     * be set when the fragment is constructed.
     */
    private final NotificationDataSource notificationRepository = new NotificationDao(
            App.getInstance().database);

    private void setupRecyclerView() {
        // The adapter is created only here. onResume calls adapter.setNotifications, so this must
        // run before onResume or that call dereferences null.
        adapter = new NotificationsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list's own size does not change with its contents, so item changes need not relayout
        // the RecyclerView.
        recyclerView.setHasFixedSize(true);
    }

    public static NotificationsFragment newInstance(Notification notification) {
        Bundle arg = new Bundle();
        NotificationsFragment fragment = new NotificationsFragment();
        // A null notification is allowed. onViewCreated then finds no notification and opens no
        // details screen.
        arg.putParcelable("KEY_NOTIFICATION", notification);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is re-read on every onResume call. getAll must not return null, because isEmpty
        // is called on it below.
        List<Notification> notifications = notificationRepository.getAll();
        adapter.setNotifications(notifications);
        // Exactly one of the empty text and the list is visible at a time.
        if (notifications.isEmpty()) {
            tvEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvEmptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.notifications);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();

        // If a notification was passed in the arguments, open its details screen
        Bundle arg = getArguments();
        if (arg != null) {
            // The key must match the one used in newInstance.
            Notification notification = arg.getParcelable("KEY_NOTIFICATION");
            if (notification != null) {
                Intent intent = new Intent(getContext(), NotificationDetailsActivity.class);
                intent.putExtra("KEY_NOTIFICATION", notification);
                startActivity(intent);
                // Opened once: a recreated view does not open it again.
                arg.remove("KEY_NOTIFICATION");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notifications;
    }
}
