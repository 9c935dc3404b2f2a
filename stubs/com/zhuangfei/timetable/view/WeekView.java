// Stand-in for TimetableView's WeekView (com.zhuangfei.timetable.view), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.zhuangfei.timetable.model.ScheduleEnable;
import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of weeks, 1 up to the last week any subject runs in, each with its count of
 * subjects; tapping one selects it and calls the callback with its number.
 */
public class WeekView extends HorizontalScrollView {
    public interface OnWeekItemClickedListener { void onWeekClicked(int week); }

    private final LinearLayout row;
    private final List<ScheduleEnable> data = new ArrayList<>();
    private int curWeek = 1, selected = 1;
    private OnWeekItemClickedListener listener;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public WeekView curWeek(int week) { curWeek = selected = week; return this; }
    public WeekView source(List<? extends ScheduleEnable> list) { data.clear(); data.addAll(list); return this; }
    public WeekView callback(OnWeekItemClickedListener l) { listener = l; return this; }
    public WeekView isShow(boolean show) { setVisibility(show ? VISIBLE : GONE); return this; }

    public WeekView showView() {
        row.removeAllViews();
        int last = curWeek;
        for (ScheduleEnable e : data) {
            List<Integer> weeks = e.getSchedule().getWeekList();
            if (weeks != null) for (int w : weeks) last = Math.max(last, w);
        }
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        for (int w = 1; w <= last; w++) {
            int count = 0;
            for (ScheduleEnable e : data) {
                List<Integer> weeks = e.getSchedule().getWeekList();
                if (weeks != null && weeks.contains(w)) count++;
            }
            // Each week shows its count of subjects as text here; the library's WeekView draws a
            // small dot map of the week's subjects in each item instead.
            TextView t = new TextView(getContext());
            t.setText("第" + w + "周" + (w == curWeek ? "(本周)" : "") + "\n" + count + "节课");
            t.setGravity(Gravity.CENTER);
            t.setPadding(pad, pad / 2, pad, pad / 2);
            t.setTextColor(w == selected ? Color.WHITE : Color.DKGRAY);
            t.setBackgroundColor(w == selected ? 0xFF11A66A : Color.TRANSPARENT);
            final int week = w;
            t.setOnClickListener(v -> {
                selected = week;
                showView();
                if (listener != null) listener.onWeekClicked(week);
            });
            row.addView(t);
        }
        post(() -> { if (selected >= 1 && selected <= row.getChildCount()) smoothScrollTo(row.getChildAt(selected - 1).getLeft(), 0); });
        return this;
    }
}
