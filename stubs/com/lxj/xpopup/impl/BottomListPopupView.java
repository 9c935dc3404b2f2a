// Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup.impl), which no registry serves: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

/** A list of texts at the bottom; a tap closes it and calls back with (position, text). */
public class BottomListPopupView extends BottomPopupView {
    private final String title;
    private final String[] data;
    private final XPopup.OnSelectListener listener;

    public BottomListPopupView(Context context, String title, String[] data, XPopup.OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (title != null && !title.isEmpty()) list.addView(row(title, Color.GRAY));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView row = row(data[i], Color.BLACK);
            // Here the popup closes before onSelect runs; XPopup's BottomListPopupView calls the
            // listener first and dismisses after it.
            row.setOnClickListener(v -> { dismiss(); listener.onSelect(position, data[position]); });
            list.addView(row);
        }
        addView(list);
    }

    private TextView row(String s, int color) {
        TextView t = new TextView(getContext());
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setGravity(Gravity.CENTER);
        t.setTextSize(16);
        t.setTextColor(color);
        t.setText(s);
        return t;
    }
}
