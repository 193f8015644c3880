/*
 * Lists notifications in a RecyclerView where each row holds two alternative layouts, one for read
 * and one for unread. Both get the same subject and date, and visibility decides which one shows.
 * Tapping a row starts NotificationDetailsActivity with the whole notification as an extra, so
 * Notification has to fit one of Intent's putExtra overloads, such as Parcelable or Serializable.
 */
package com.norrelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norrelin.activity.NotificationDetailsActivity;
import com.norrelin.model.Notification;
import com.norrelin.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.rxasap.R;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.Holder> {

    /**
     * The pattern gives an abbreviated weekday, month/day/four-digit year, then 12-hour time with
     * an AM/PM marker; Locale.US keeps the weekday and marker in English. SimpleDateFormat keeps
     * mutable state, so this single static instance must be used by only one thread at a time.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("EE, MM/dd/yyyy, h:mm a",
            Locale.US);

    private List<Notification> notifications = new ArrayList<>();
    private LayoutInflater inflater;

    public NotificationsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final NotificationsAdapter.Holder holder, int position) {
        final Notification notification = notifications.get(position);
        holder.bind(notification);
        holder.itemView.setOnClickListener(view -> {
            // The context comes from the clicked view because the adapter keeps only its inflater.
            final Context context = view.getContext();
            final Intent intent = new Intent(context, NotificationDetailsActivity.class);
            intent.putExtra("KEY_NOTIFICATION", notification);
            context.startActivity(intent);
        });
    }

    @Override
    public NotificationsAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NotificationsAdapter.Holder(inflater.inflate(R.layout.list_item_notification, parent, false));
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    static class Holder extends ItemHolder<Notification> {

        @BindView(R.id.layout_read_notification)
        View layoutRead;

        @BindView(R.id.layout_unread_notification)
        View layoutUnread;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.date)
        TextView date;

        @BindView(R.id.title_bold)
        TextView titleBold;

        @BindView(R.id.date_bold)
        TextView dateBold;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Notification notification) {
            // The normal and bold pairs get identical text, so switching the read state only needs
            // the visibility change below.
            title.setText(notification.subject);
            titleBold.setText(notification.subject);
            date.setText(DATE_FORMAT.format(AppUtils.parseDate(notification.date).getTime()));
            dateBold.setText(DATE_FORMAT.format(AppUtils.parseDate(notification.date).getTime()));
            // Exactly one of the two layouts is visible: a read notification shows layoutRead, an
            // unread one shows layoutUnread.
            layoutRead.setVisibility(notification.isRead ? View.VISIBLE : View.GONE);
            layoutUnread.setVisibility(notification.isRead ? View.GONE : View.VISIBLE);
        }
    }
}
