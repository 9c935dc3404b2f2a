// Stand-in for TimetableView's ScheduleSupport (com.zhuangfei.timetable.model), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleSupport {
    /**
     * The teaching week that today falls in, counting the week of startTime ("yyyy-MM-dd HH:mm:ss")
     * as week 1; 1 before the start or when startTime cannot be read.
     */
    public static int timeTransfrom(String startTime) {
        try {
            Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(startTime);
            Calendar c = Calendar.getInstance();
            c.setTime(start);
            // counted from the Monday of the start's week, so weeks turn over on Mondays
            long days = (System.currentTimeMillis() - start.getTime()) / 86400000L + (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            return days < 0 ? 1 : (int) (days / 7) + 1;
        } catch (ParseException e) {
            return 1;
        }
    }
}
