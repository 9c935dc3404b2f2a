// Stand-in for XPopup's ImageViewerPopupView (com.lxj.xpopup.core), which no registry serves: only the members this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.photoview.PhotoView;
import java.util.List;

/**
 * Full-screen pager of the images, each loaded by the given loader; a tap closes it. The source
 * view's picture stands in on its page until the image has loaded.
 */
public class ImageViewerPopupView extends BasePopupView {
    private ImageView srcView;
    private final List<Object> urls;
    private final int position;
    private final XPopup.OnSrcViewUpdateListener listener;
    private final XPopupImageLoader loader;

    public ImageViewerPopupView(Context context, ImageView srcView, List<Object> urls, int position,
                                XPopup.OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
        super(context);
        this.srcView = srcView;
        this.urls = urls;
        this.position = position;
        this.listener = listener;
        this.loader = loader;
    }

    /** The view whose picture stands in for the current page while it loads. */
    public void updateSrcView(ImageView view) { srcView = view; }

    @Override
    protected void onCreate() {
        super.onCreate();
        setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(getContext());
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return urls.size(); }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int i) {
                PhotoView v = new PhotoView(getContext());
                if (srcView != null && i == position) v.setImageDrawable(srcView.getDrawable());
                loader.loadImage(i, urls.get(i), v);
                v.setOnClickListener(x -> dismiss());
                container.addView(v);
                return v;
            }
            @Override public void destroyItem(ViewGroup container, int i, Object object) { container.removeView((View) object); }
        });
        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int i) {
                if (listener != null) listener.onSrcViewUpdate(ImageViewerPopupView.this, i);
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
