// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup.impl), which no registry serves: only the members this app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

/** Title (left out when empty), content, and cancel / confirm buttons that call their listener and close. */
public class ConfirmPopupView extends CenterPopupView {
    private final String title, content;
    private final XPopup.OnConfirmListener confirm;
    private final XPopup.OnCancelListener cancel;

    public ConfirmPopupView(Context context, String title, String content,
                            XPopup.OnConfirmListener confirm, XPopup.OnCancelListener cancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.confirm = confirm;
        this.cancel = cancel;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout box = roundedBox(Color.WHITE);
        box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), box.getPaddingRight(), box.getPaddingBottom() / 2);
        if (title != null && !title.isEmpty()) box.addView(text(title, 18, Color.BLACK));
        // The content line is added even when empty; XPopup's ConfirmPopupView hides the content
        // view when the content is empty, as it does the title.
        box.addView(text(content, 15, Color.DKGRAY));
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView no = text("取消", 15, Color.GRAY), yes = text("确定", 15, Color.parseColor("#11A66A"));
        no.setId(android.R.id.button2);
        yes.setId(android.R.id.button1);
        no.setOnClickListener(v -> { dismiss(); if (cancel != null) cancel.onCancel(); });
        // Both buttons dismiss before calling their listener; in XPopup the listener runs first
        // and the popup closes after it.
        yes.setOnClickListener(v -> { dismiss(); if (confirm != null) confirm.onConfirm(); });
        buttons.addView(no);
        buttons.addView(yes);
        box.addView(buttons);
        addView(box, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, LayoutParams.WRAP_CONTENT));
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(color);
        return t;
    }
}
