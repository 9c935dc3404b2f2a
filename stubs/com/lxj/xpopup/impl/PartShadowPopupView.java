// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup.impl), which no registry serves: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Window;
import com.lxj.xpopup.core.BasePopupView;

/** A popup dropped down from the Builder's atView (centred when there is none). */
public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) { super(context); }

    @Override
    protected void placeWindow(Window window) {
        if (atView == null) super.placeWindow(window); else placeAtView(window);
    }
}
