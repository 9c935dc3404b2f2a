// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: only the members this app calls.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import java.util.Collections;
import java.util.List;

/**
 * A builder of popups in which the four listener interfaces are nested in XPopup, unlike XPopup,
 * which declares OnConfirmListener, OnCancelListener, OnSelectListener and OnSrcViewUpdateListener
 * as separate types in com.lxj.xpopup.interfaces.
 */
public class XPopup {
    public interface OnConfirmListener { void onConfirm(); }
    public interface OnCancelListener { void onCancel(); }
    public interface OnSelectListener { void onSelect(int position, String text); }
    public interface OnSrcViewUpdateListener { void onSrcViewUpdate(ImageViewerPopupView popupView, int position); }

    /** Collects the options, then hands them to the popup that an as... call creates. */
    public static class Builder {
        private final Context context;
        private boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
        private View atView;
        private PopupPosition position = PopupPosition.Bottom;
        private SimpleCallback callback;

        public Builder(Context context) { this.context = context; }
        public Builder dismissOnBackPressed(boolean b) { dismissOnBackPressed = b; return this; }
        public Builder dismissOnTouchOutside(boolean b) { dismissOnTouchOutside = b; return this; }
        public Builder atView(View v) { atView = v; return this; }
        public Builder popupPosition(PopupPosition p) { position = p; return this; }
        public Builder setPopupCallback(SimpleCallback c) { callback = c; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.setOptions(dismissOnBackPressed, dismissOnTouchOutside, atView, position, callback);
            return popup;
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener confirm) {
            return asConfirm(title, content, confirm, null);
        }

        public BasePopupView asConfirm(String title, String content, OnConfirmListener confirm, OnCancelListener cancel) {
            return asCustom(new ConfirmPopupView(context, title, content, confirm, cancel));
        }

        public BasePopupView asBottomList(String title, String[] data, OnSelectListener listener) {
            return asCustom(new BottomListPopupView(context, title, data, listener));
        }

        public BasePopupView asImageViewer(ImageView srcView, int position, List<Object> urls,
                                           OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
            return asCustom(new ImageViewerPopupView(context, srcView, urls, position, listener, loader));
        }

        public BasePopupView asImageViewer(ImageView srcView, Object url, XPopupImageLoader loader) {
            return asImageViewer(srcView, 0, Collections.singletonList(url), null, loader);
        }

        public LoadingPopupView asLoading() { return asLoading(null); }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }
    }
}
