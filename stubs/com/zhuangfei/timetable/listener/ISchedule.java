// Stand-in for TimetableView's ISchedule (com.zhuangfei.timetable.listener), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable.listener;

import android.view.View;
import com.zhuangfei.timetable.model.Schedule;
import java.util.List;

public interface ISchedule {
    /** Called with every subject in the tapped cell, of any week. */
    interface OnItemClickListener { void onItemClick(View v, List<Schedule> scheduleList); }

    /** Drives the date header of a TimetableView. */
    interface OnDateBuildListener {
        /** Shows the dates of targetWeek, curWeek being the week that holds today. */
        void onUpdateDate(int curWeek, int targetWeek);
        /** Marks today's column again (when the shown week is today's). */
        void onHighLight();
    }
}
