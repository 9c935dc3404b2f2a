// Stand-in for WaveSideBar (com.gjiazhe.wavesidebar.WaveSideBar), which no registry serves: only the members this app calls.
package com.gjiazhe.wavesidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** The letters A-Z and # down the view; touching or sliding over one calls the listener with it. */
public class WaveSideBar extends View {
    public interface OnSelectIndexItemListener { void onSelectIndexItem(String index); }

    private final String[] items = "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" ");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener l) { listener = l; }

    /**
     * Letters are drawn flat here, with only the touched one coloured, whereas the library also
     * bulges the letters near the finger outward in a wave.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight() / (float) items.length;
        for (int i = 0; i < items.length; i++) {
            paint.setColor(i == current ? 0xFF11A66A : Color.DKGRAY);
            canvas.drawText(items[i], getWidth() / 2f, h * i + (h + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            current = -1;
        } else {
            int i = Math.max(0, Math.min(items.length - 1, (int) (event.getY() * items.length / getHeight())));
            if (i != current && listener != null) listener.onSelectIndexItem(items[i]);
            current = i;
        }
        invalidate();
        return true;
    }
}
