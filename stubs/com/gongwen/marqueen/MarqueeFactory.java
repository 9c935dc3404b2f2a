// Stand-in for Marqueen's MarqueeFactory (com.gongwen.marqueen), which no registry serves: only the members this app calls.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

/** Turns each data item into a view (generateMarqueeItemView) for a MarqueeView to show in turn. */
public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) { mContext = context; }

    public abstract T generateMarqueeItemView(E data);

    /** Makes a view for each item and refreshes the MarqueeView showing this factory. */
    public void setData(List<E> data) {
        views.clear();
        for (E e : data) views.add(generateMarqueeItemView(e));
        if (marqueeView != null) marqueeView.setMarqueeFactory(this);
    }

    public List<T> getMarqueeViews() { return views; }

    void attach(MarqueeView view) { marqueeView = view; }
}
