// Stand-in for TimetableView's ScheduleEnable (com.zhuangfei.timetable.model), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable.model;

/** What TimetableView and WeekView take as source: anything that yields a Schedule. */
public interface ScheduleEnable {
    Schedule getSchedule();
}
