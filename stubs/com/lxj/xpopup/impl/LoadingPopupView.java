// Stand-in for XPopup's LoadingPopupView (com.lxj.xpopup.impl), which no registry serves: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.lxj.xpopup.core.CenterPopupView;

/** A spinner, with the title below it when there is one, in a small dark box in the middle of the screen. */
public class LoadingPopupView extends CenterPopupView {
    private final CharSequence title;

    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        this.title = title;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout box = roundedBox(Color.argb(200, 0, 0, 0));
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(getContext()));
        if (title != null && title.length() > 0) {
            TextView t = new TextView(getContext());
            t.setText(title);
            t.setTextColor(Color.WHITE);
            box.addView(t);
        }
        addView(box);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }
}
