// Stand-in for XPopup's CenterPopupView (com.lxj.xpopup.core), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;

/** A popup in the middle of the screen (BasePopupView's default placement). */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }
}
