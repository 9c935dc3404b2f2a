// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview, 3.x Builder), which no registry serves: only the members this app calls.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import java.util.Calendar;
import java.util.Date;

/**
 * A dialog at the bottom with a title bar (cancel, title, confirm) and a wheel for each field that
 * setType turns on (year, month, day, hour, minute, second). Confirm hands the chosen time, kept
 * within setRangDate's range, to the listener.
 */
public class TimePickerView {
    public interface OnTimeSelectListener { void onTimeSelect(Date date, View v); }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Builder b;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private Dialog dialog;

    private TimePickerView(Builder b) { this.b = b; }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String title = "", labels[] = {"", "", "", "", "", ""};
        private int contentSize = 16, titleSize = 18, titleColor = Color.BLACK, submitColor = Color.BLUE, cancelColor = Color.GRAY,
                titleBg = Color.WHITE, bg = Color.WHITE;
        private boolean outsideCancelable = true, cyclic;
        private Calendar start, end;

        public Builder(Context context, OnTimeSelectListener listener) { this.context = context; this.listener = listener; }
        public Builder setType(boolean[] type) { this.type = type; return this; }
        public Builder setContentSize(int sp) { contentSize = sp; return this; }
        public Builder setTitleSize(int sp) { titleSize = sp; return this; }
        public Builder setTitleText(String text) { title = text; return this; }
        public Builder setOutSideCancelable(boolean b) { outsideCancelable = b; return this; }
        public Builder isCyclic(boolean b) { cyclic = b; return this; }
        public Builder setTitleColor(int c) { titleColor = c; return this; }
        public Builder setSubmitColor(int c) { submitColor = c; return this; }
        public Builder setCancelColor(int c) { cancelColor = c; return this; }
        public Builder setTitleBgColor(int c) { titleBg = c; return this; }
        public Builder setBgColor(int c) { bg = c; return this; }
        public Builder setRangDate(Calendar start, Calendar end) { this.start = start; this.end = end; return this; }
        public Builder setLabel(String y, String mo, String d, String h, String mi, String s) { labels = new String[]{y, mo, d, h, mi, s}; return this; }
        /** Shown as a bottom dialog either way. */
        public Builder isDialog(boolean b) { return this; }
        public TimePickerView build() { return new TimePickerView(this); }
    }

    public void show() {
        if (dialog == null) dialog = create();
        dialog.show();
    }

    private Dialog create() {
        Context c = b.context;
        Calendar now = clamp(Calendar.getInstance());
        LinearLayout root = new LinearLayout(c), bar = new LinearLayout(c), row = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bg);
        bar.setBackgroundColor(b.titleBg);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", b.cancelColor, b.contentSize), title = text(b.title, b.titleColor, b.titleSize),
                ok = text("确定", b.submitColor, b.contentSize);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(ok);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) continue;
            NumberPicker w = new NumberPicker(c);
            // Without setRangDate this stub's year wheel runs from 100 years before to 100 years
            // after today, while the library defaults to 1900 to 2100. With a range, only the year
            // wheel is bounded here, and a month or day outside the range is pulled back by clamp
            // on confirm; the library narrows the month and day wheels themselves.
            int min = i == 0 ? (b.start != null ? b.start.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 100) : i == 2 ? 1 : 0;
            int max = i == 0 ? (b.end != null ? b.end.get(Calendar.YEAR) : now.get(Calendar.YEAR) + 100)
                    : new int[]{0, 11, 31, 23, 59, 59}[i];
            w.setMinValue(min);
            w.setMaxValue(max);
            if (i == 1) w.setDisplayedValues(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"});
            w.setValue(now.get(FIELDS[i]));
            w.setWrapSelectorWheel(b.cyclic);
            wheels[i] = w;
            row.addView(w);
            row.addView(text(b.labels[i], Color.DKGRAY, b.contentSize));
        }
        root.addView(bar);
        root.addView(row);
        Dialog d = new Dialog(c, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(b.outsideCancelable);
        d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        d.getWindow().setGravity(Gravity.BOTTOM);
        cancel.setOnClickListener(v -> d.dismiss());
        ok.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 6; i++) picked.set(FIELDS[i], wheels[i] != null ? wheels[i].getValue() : i <= 2 ? now.get(FIELDS[i]) : 0);
            // a day beyond the month's end (say 31 February) is taken as the month's last day
            if (wheels[2] != null) picked.set(Calendar.DATE, Math.min(wheels[2].getValue(), monthDays(picked)));
            d.dismiss();
            b.listener.onTimeSelect(clamp(picked).getTime(), v);
        });
        return d;
    }

    private static int monthDays(Calendar c) {
        Calendar m = (Calendar) c.clone();
        m.set(Calendar.DATE, 1);
        return m.getActualMaximum(Calendar.DATE);
    }

    private Calendar clamp(Calendar c) {
        if (b.start != null && c.before(b.start)) c.setTime(b.start.getTime());
        if (b.end != null && c.after(b.end)) c.setTime(b.end.getTime());
        return c;
    }

    private TextView text(String s, int color, int sp) {
        TextView t = new TextView(b.context);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sp);
        return t;
    }
}
