// Stand-in for XPopup's XPopupImageLoader (com.lxj.xpopup.interfaces), which no registry serves: only the members this app calls.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

/** Loads one image of the image viewer into its view. */
public interface XPopupImageLoader {
    void loadImage(int position, Object url, ImageView imageView);
}
