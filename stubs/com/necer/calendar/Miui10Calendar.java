// Stand-in for NCalendar's Miui10Calendar (com.necer.calendar), which no registry serves: only the members this app calls.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.necer.enumeration.CheckModel;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;
import com.necer.painter.InnerPainter;
import org.joda.time.LocalDate;

/**
 * A month grid (Monday first) with buttons for the month before and after. Tapping a day selects
 * it; a tap or a month change calls the listener with the selected day of the month shown.
 */
public class Miui10Calendar extends LinearLayout {
    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private LocalDate month = new LocalDate().withDayOfMonth(1), selected;
    private CheckModel checkModel = CheckModel.SINGLE_DEFAULT_CHECKED;
    private OnCalendarChangedListener listener;
    private final CalendarPainter painter = new InnerPainter(this);

    /**
     * Miui10Calendar in NCalendar folds between month and week views and pages months by swiping;
     * this stub has only a fixed six-row month grid, paged with the two buttons.
     */
    public Miui10Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        TextView prev = text("‹"), next = text("›");
        title = text("");
        prev.setOnClickListener(v -> toMonth(month.minusMonths(1)));
        next.setOnClickListener(v -> toMonth(month.plusMonths(1)));
        bar.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));
        bar.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // NCalendar's calendars draw no title bar or month buttons of their own, so the year and
        // month shown here would not appear in the library.
        addView(bar);
        LinearLayout names = new LinearLayout(context);
        // Weekday names are drawn inside the calendar here, while NCalendar leaves them to a
        // separate WeekBar view.
        for (String n : new String[]{"一", "二", "三", "四", "五", "六", "日"}) names.addView(text(n), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(names);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = text("");
                cell.setLines(2);
                cells[r * 7 + c] = cell;
                row.addView(cell, new LayoutParams(0, size, 1f));
            }
            addView(row);
        }
        notifyCalendar();
    }

    public void setCheckMode(CheckModel model) {
        checkModel = model;
        if (model == CheckModel.SINGLE_DEFAULT_CHECKED && selected == null) selected = defaultDay();
        notifyCalendar();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener l) { listener = l; }

    public CalendarPainter getCalendarPainter() { return painter; }

    private LocalDate first() { return month.minusDays(month.getDayOfWeek() - 1); }
    private LocalDate defaultDay() { LocalDate t = new LocalDate(); return t.withDayOfMonth(1).equals(month) ? t : month; }

    private void toMonth(LocalDate m) {
        month = m;
        if (checkModel == CheckModel.SINGLE_DEFAULT_CHECKED) selected = defaultDay();
        notifyCalendar();
        changed(false);
    }

    private void changed(boolean byClick) {
        LocalDate day = selected != null && selected.withDayOfMonth(1).equals(month) ? selected : null;
        if (listener != null) listener.onCalendarChange(this, month.getYear(), month.getMonthOfYear(), day, byClick);
    }

    /** Redraws the month shown. */
    public void notifyCalendar() {
        title.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        LocalDate today = new LocalDate();
        for (int i = 0; i < cells.length; i++) {
            LocalDate d = first().plusDays(i);
            painter.paint(cells[i], d, d.getMonthOfYear() == month.getMonthOfYear(), d.equals(today), d.equals(selected));
            cells[i].setOnClickListener(v -> {
                selected = d;
                if (d.getMonthOfYear() != month.getMonthOfYear()) month = d.withDayOfMonth(1);
                notifyCalendar();
                changed(true);
            });
        }
    }

    private TextView text(String s) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(Color.DKGRAY);
        t.setPadding(0, 8, 0, 8);
        return t;
    }
}
