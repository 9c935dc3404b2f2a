// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/** A popup in the middle of the screen (BasePopupView's default placement). */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    /** A vertical box with 20dp padding and corners rounded in color, for the popups that build their views in code. */
    protected LinearLayout roundedBox(int color) {
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        return box;
    }
}
