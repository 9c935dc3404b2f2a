// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup.interfaces), which no registry serves: only the members this app calls.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Told when the popup it is set on goes away. */
public abstract class SimpleCallback {
    public abstract void onDismiss(BasePopupView popupView);
}
