// Stand-in for Marqueen's MarqueeView (com.gongwen.marqueen), which no registry serves: only the members this app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/** A ViewFlipper showing its factory's views one after another, each sliding up every 3 s. */
public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static TranslateAnimation slide(float from, float to) {
        TranslateAnimation a = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, from, TranslateAnimation.RELATIVE_TO_SELF, to);
        a.setDuration(500);
        return a;
    }

    public void setMarqueeFactory(MarqueeFactory<? extends View, ?> factory) {
        factory.attach(this);
        removeAllViews();
        for (View v : factory.getMarqueeViews()) {
            if (v.getParent() != null) ((ViewGroup) v.getParent()).removeView(v);
            addView(v);
        }
    }
}
