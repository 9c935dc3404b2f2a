// Stand-in for NCalendar's CalendarPainter (com.necer.painter), which no registry serves: only the members this app calls.
package com.necer.painter;

import android.widget.TextView;
import org.joda.time.LocalDate;

/** Draws one day cell of the calendar. */
public interface CalendarPainter {
    void paint(TextView cell, LocalDate date, boolean inMonth, boolean today, boolean selected);
}
