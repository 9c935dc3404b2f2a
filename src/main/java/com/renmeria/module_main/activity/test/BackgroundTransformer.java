/*
 * Shifts scrolling ViewPager pages vertically by their position times their height, fades only the
 * page right of centre, and hides pages more than one slot away.
 */
package com.renmeria.module_main.activity.test;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class BackgroundTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {

        int pageHeight = page.getHeight();

        if (position < -1) {
            page.setAlpha(0);
        } else if (position <= 0) {
            page.setAlpha(1);
            page.setTranslationY(pageHeight * position);
        } else if (position <= 1) {
            // At position 0.25 the page gets alpha 0.75 and moves down a quarter of its height.
            page.setAlpha(1 - position);
            page.setTranslationY(pageHeight * position);
        } else {
            page.setAlpha(0);
        }
    }
}
