// Stand-in for XPopup's SmartGlideImageLoader (com.lxj.xpopup.util), which no registry serves: only the members this app calls.
package com.lxj.xpopup.util;

import android.widget.ImageView;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

/** Hands the image loading to Glide. */
public class SmartGlideImageLoader implements XPopupImageLoader {
    @Override
    public void loadImage(int position, Object url, ImageView imageView) {
        Glide.with(imageView).load(url).placeholder(imageView.getDrawable()).into(imageView);
    }
}
