/*
 * Lists schedule event occurrences, each row showing a title and a time. Tapping a row opens
 * AddVitaminActivity for that occurrence's schedule id. Swiping a row posts the schedule id on
 * RxBus and logs a delete event. Ids come from scheduleId, so occurrences of one schedule share an
 * id.
 */
package com.norrelin.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.norrelin.IntBox;
import com.norrelin.RxBus;
import com.norrelin.activity.AddVitaminActivity;
import com.norrelin.adapter.BaseItemAdapter;
import com.norrelin.adapter.ItemHolder;
import com.norrelin.adapter.swipe.SwipeListener;
import com.norrelin.util.AppsFlyerUtils;

import net.rxasap.R;

public class EventsAdapter extends BaseItemAdapter<EventsAdapter.Holder, ScheduleFragment.EventOccurrence> implements SwipeListener {

    public EventsAdapter(Context context, Class<Holder> holderClass) {
        super(context, holderClass);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_schedule_event;
    }

    public static class Holder extends ItemHolder<ScheduleFragment.EventOccurrence> {

        @BindView(R.id.tv_dose_and_name) TextView tvDoseAndName;

        @BindView(R.id.tv_time) TextView tvTime;

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ScheduleFragment.EventOccurrence item) {
            tvDoseAndName.setText(item.title);
            tvTime.setText(item.timeText);
            itemView.setOnClickListener(v -> {
                Context context = itemView.getContext();
                Intent intent = new Intent(context, AddVitaminActivity.class);
                intent.putExtra("key_id", item.scheduleId);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the schedule id, not the position, so two rows from the same schedule report the
        // same id.
        return items.get(position).scheduleId;
    }

    @Override
    public void onItemSwiped(int position) {
        // Reads the id through getItemId and narrows it to int for the IntBox. This method only
        // posts and logs; it leaves the adapter's items as they are.
        int scheduleId = (int) getItemId(position);
        RxBus.post(new IntBox(scheduleId));
        AppsFlyerUtils.logCustomEvent("delete_schedule");
    }
}
