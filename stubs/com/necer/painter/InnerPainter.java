// Stand-in for NCalendar's InnerPainter (com.necer.painter), which no registry serves: only the members this app calls.
package com.necer.painter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import com.necer.calendar.Miui10Calendar;
import java.util.HashMap;
import java.util.Map;
import org.joda.time.LocalDate;

/**
 * The day number, and below it the text that the replace map holds for that day ("yyyy-MM-dd"
 * keys), in the colour of the colour map. Today is green, the selected day white on green.
 */
public class InnerPainter implements CalendarPainter {
    private final Miui10Calendar calendar;
    private Map<String, String> replaceStr = new HashMap<>();
    private Map<String, Integer> replaceColor = new HashMap<>();

    public InnerPainter(Miui10Calendar calendar) { this.calendar = calendar; }

    public void setReplaceLunarStrMap(Map<String, String> map) { replaceStr = map; calendar.notifyCalendar(); }
    public void setReplaceLunarColorMap(Map<String, Integer> map) { replaceColor = map; calendar.notifyCalendar(); }

    @Override
    public void paint(TextView cell, LocalDate date, boolean inMonth, boolean today, boolean selected) {
        String day = String.valueOf(date.getDayOfMonth()), label = replaceStr.get(date.toString());
        SpannableString text = new SpannableString(label == null ? day : day + "\n" + label);
        Integer color = replaceColor.get(date.toString());
        if (label != null && color != null && !selected) text.setSpan(new ForegroundColorSpan(color), day.length(), text.length(), 0);
        cell.setText(text);
        cell.setTextColor(selected ? Color.WHITE : today ? 0xFF11A66A : inMonth ? Color.BLACK : Color.LTGRAY);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(selected ? 0xFF11A66A : Color.TRANSPARENT);
        cell.setBackground(bg);
    }
}
