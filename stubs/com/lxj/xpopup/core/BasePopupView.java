// Stand-in for XPopup's BasePopupView (com.lxj.xpopup.core), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * A popup is this view, holding the layout of getImplLayoutId(), shown in a Dialog over the
 * activity. The layout is inflated and onCreate() runs once, on the first show().
 */
public class BasePopupView extends android.widget.FrameLayout {
    private Dialog dialog;
    private boolean created;
    protected boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
    protected View atView;
    protected PopupPosition popupPosition = PopupPosition.Bottom;
    protected SimpleCallback callback;

    public BasePopupView(Context context) { super(context); }

    public void setOptions(boolean back, boolean outside, View atView, PopupPosition position, SimpleCallback callback) {
        dismissOnBackPressed = back;
        dismissOnTouchOutside = outside;
        this.atView = atView;
        popupPosition = position;
        this.callback = callback;
    }

    /** The layout to inflate into the popup; 0 when a subclass builds its views in onCreate(). */
    protected int getImplLayoutId() { return 0; }

    /** Runs once after the layout is inflated; subclasses find their views here. */
    protected void onCreate() { setClickable(true); }

    /** Sizes and places the dialog window: centred, as wide as its content, no wider than the screen. */
    protected void placeWindow(Window window) {
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        window.setLayout(getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            dialog.setContentView(this);
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.setCancelable(dismissOnBackPressed);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            placeWindow(dialog.getWindow());
            dialog.setOnDismissListener(d -> { if (callback != null) callback.onDismiss(this); });
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShow() { return dialog != null && dialog.isShowing(); }

    /** Places a popup below (or above) atView, across the screen's width. */
    protected void placeAtView(Window window) {
        int[] loc = new int[2];
        atView.getLocationOnScreen(loc);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        boolean top = popupPosition == PopupPosition.Top;
        lp.gravity = (top ? Gravity.BOTTOM : Gravity.TOP) | Gravity.START;
        lp.y = top ? getResources().getDisplayMetrics().heightPixels - loc[1] : loc[1] + atView.getHeight();
        window.setAttributes(lp);
    }
}
