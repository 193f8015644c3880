/*
 * Schedule event storage contract that ScheduleDao fulfils over the schedule table, whose start
 * times are epoch seconds.
 */
package com.norrelin.data.schedule;

import com.norrelin.model.ScheduleEvent;

import java.util.List;

public interface ScheduleDataSource {
	int insert(ScheduleEvent schedule);

	void deleteById(long scheduleId);

	List<ScheduleEvent> getUpcoming(long startingTimeInMillis);

	void save(ScheduleEvent schedule);

	ScheduleEvent getById(int id);

	void update(ScheduleEvent schedule);
}
