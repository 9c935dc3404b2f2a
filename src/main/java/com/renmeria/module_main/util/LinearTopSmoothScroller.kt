package com.renmeria.module_main.util

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * Smooth-scrolls until the target item sits at the top (or start) of the list. fast scrolls four
 * times as quickly as the default speed.
 */
class LinearTopSmoothScroller(context: Context, private val fast: Boolean) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference() = SNAP_TO_START

    override fun getHorizontalSnapPreference() = SNAP_TO_START

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float =
        super.calculateSpeedPerPixel(displayMetrics) / if (fast) 4 else 1
}
