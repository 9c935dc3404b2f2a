// Stand-in for TimetableView (com.zhuangfei.timetable.TimetableView), which no registry serves: only the members this app calls.
package com.zhuangfei.timetable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.zhuangfei.timetable.listener.ISchedule;
import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A week grid: a header of days with their dates, a column of section numbers, and each subject of
 * the shown week as a coloured TextView in its day's column, from its start section over its step.
 */
public class TimetableView extends LinearLayout {
    private static final int[] COLORS = {0xFF4FC3F7, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFFE57373, 0xFF4DB6AC, 0xFF9575CD, 0xFFF06292};
    private final List<Schedule> data = new ArrayList<>();
    private int curWeek = 1, shownWeek = 1, dateOffset;
    private boolean showNotCurWeek = true, showWeekends = true;
    private ISchedule.OnItemClickListener itemClick;
    private final LinearLayout header;
    private final Grid grid;
    private final ISchedule.OnDateBuildListener dateBuild = new ISchedule.OnDateBuildListener() {
        @Override public void onUpdateDate(int cur, int target) { buildHeader(target - cur); }
        @Override public void onHighLight() { buildHeader(dateOffset); }
    };

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new Grid(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(grid);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public TimetableView source(List<? extends ScheduleEnable> list) {
        data.clear();
        for (ScheduleEnable e : list) data.add(e.getSchedule());
        return this;
    }

    public TimetableView curWeek(int week) { curWeek = shownWeek = week; return this; }
    public int curWeek() { return curWeek; }
    public TimetableView isShowNotCurWeek(boolean b) { showNotCurWeek = b; return this; }
    public TimetableView isShowWeekends(boolean b) { showWeekends = b; return this; }
    public TimetableView callback(ISchedule.OnItemClickListener l) { itemClick = l; return this; }
    public ISchedule.OnDateBuildListener onDateBuildListener() { return dateBuild; }

    public TimetableView showView() {
        buildHeader(shownWeek - curWeek);
        buildGrid();
        return this;
    }

    /** Shows another week's subjects; the week holding today stays curWeek. */
    public void changeWeekOnly(int week) {
        shownWeek = week;
        buildGrid();
    }

    private int days() { return showWeekends ? 7 : 5; }
    private int dp(int v) { return (int) (v * getResources().getDisplayMetrics().density); }

    /** Header for the week offset weeks after today's; today's column is marked when offset is 0. */
    private void buildHeader(int offset) {
        dateOffset = offset;
        header.removeAllViews();
        Calendar c = Calendar.getInstance();
        int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DATE, offset * 7 - today);
        header.addView(cell((c.get(Calendar.MONTH) + 1) + "月", Color.GRAY), new LayoutParams(dp(28), LayoutParams.WRAP_CONTENT));
        String[] names = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        for (int d = 0; d < days(); d++) {
            TextView t = cell(names[d] + "\n" + String.format(Locale.CHINA, "%02d-%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)), Color.DKGRAY);
            if (offset == 0 && d == today) t.setBackgroundColor(0x3311A66A);
            header.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            c.add(Calendar.DATE, 1);
        }
    }

    private void buildGrid() {
        grid.removeAllViews();
        int rows = 12;
        for (Schedule s : data) rows = Math.max(rows, s.getStart() + s.getStep() - 1);
        grid.rows = rows;
        grid.cols = days();
        for (int r = 1; r <= rows; r++) grid.put(cell(String.valueOf(r), Color.GRAY), 0, r, 1);
        // subjects of other weeks first, so the shown week's lie on top of them
        for (int pass = 0; pass < 2; pass++) {
            for (Schedule s : data) {
                boolean inWeek = s.getWeekList() != null && s.getWeekList().contains(shownWeek);
                if (inWeek != (pass == 1) || s.getDay() < 1 || s.getDay() > days() || (!inWeek && !showNotCurWeek)) continue;
                TextView t = cell(s.getName() + (s.getRoom() == null ? "" : "@" + s.getRoom()), Color.WHITE);
                GradientDrawable bg = new GradientDrawable();
                bg.setCornerRadius(dp(4));
                bg.setColor(inWeek ? COLORS[Math.abs(String.valueOf(s.getName()).hashCode()) % COLORS.length] : Color.LTGRAY);
                t.setBackground(bg);
                t.setOnClickListener(v -> { if (itemClick != null) itemClick.onItemClick(v, inCell(s)); });
                grid.put(t, s.getDay(), s.getStart(), Math.max(1, s.getStep()));
            }
        }
    }

    /** Every subject, of any week, on the same day overlapping the sections of s. */
    private List<Schedule> inCell(Schedule s) {
        List<Schedule> list = new ArrayList<>();
        for (Schedule o : data) {
            if (o.getDay() == s.getDay() && o.getStart() < s.getStart() + s.getStep() && s.getStart() < o.getStart() + o.getStep()) list.add(o);
        }
        return list;
    }

    private TextView cell(String text, int color) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(11);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(dp(2), dp(2), dp(2), dp(2));
        return t;
    }

    /** Places each child by its tag {column (0 = section numbers), first section, sections}. */
    private static class Grid extends ViewGroup {
        int rows = 12, cols = 7;

        Grid(Context context) { super(context); }

        void put(View v, int col, int row, int span) {
            v.setTag(new int[]{col, row, span});
            addView(v);
        }

        private int[] rect(View v) {
            int[] p = (int[]) v.getTag();
            float density = getResources().getDisplayMetrics().density;
            int left = (int) (28 * density), h = (int) (56 * density), gap = (int) density;
            float w = (getMeasuredWidth() - left) / (float) cols;
            int x = p[0] == 0 ? 0 : left + (int) ((p[0] - 1) * w) + gap;
            int y = (p[1] - 1) * h + gap;
            return new int[]{x, y, p[0] == 0 ? left : (int) w - 2 * gap, p[2] * h - 2 * gap};
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthSpec), (int) (rows * 56 * getResources().getDisplayMetrics().density));
            for (int i = 0; i < getChildCount(); i++) {
                int[] r = rect(getChildAt(i));
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r[2], MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(r[3], MeasureSpec.EXACTLY));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                int[] p = rect(getChildAt(i));
                getChildAt(i).layout(p[0], p[1], p[0] + p[2], p[1] + p[3]);
            }
        }
    }
}
