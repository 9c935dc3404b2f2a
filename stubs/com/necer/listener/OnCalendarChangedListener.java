// Stand-in for NCalendar's OnCalendarChangedListener (com.necer.listener), which no registry serves: only the members this app calls.
package com.necer.listener;

import com.necer.calendar.Miui10Calendar;
import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    /** The month shown (month 1-12) and the selected day, null when none is selected in it. */
    void onCalendarChange(Miui10Calendar calendar, int year, int month, LocalDate localDate, boolean byClick);
}
