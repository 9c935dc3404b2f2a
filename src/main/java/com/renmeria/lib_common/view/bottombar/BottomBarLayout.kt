/*
 * Runs a row of bottom bar items with one selected: after inflation each child gets a click
 * handler that asks the optional listener and, unless it refuses, moves the selection from
 * currentPosition to the clicked index.
 */
package com.renmeria.lib_common.view.bottombar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of BottomBarItem children, one of them selected (the first at start).
 */
class BottomBarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Returning false keeps the previous item selected.
     */
    fun interface OnItemSelectedListener {
        /**
         * previousPosition is the index selected before the click and currentPosition the clicked
         * index.
         */
        fun onItemSelected(item: BottomBarItem, previousPosition: Int, currentPosition: Int): Boolean
    }

    private var currentPosition = 0
    private var listener: OnItemSelectedListener? = null

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Every direct child is cast to BottomBarItem, so any other child view throws
        // ClassCastException here.
        for (i in 0 until childCount) {
            val item = getChildAt(i) as BottomBarItem
            item.setStatus(i == currentPosition)
            item.setOnClickListener {
                // With no listener the call yields null, which is not false, so the click selects.
                if (listener?.onItemSelected(item, currentPosition, i) != false) {
                    (getChildAt(currentPosition) as BottomBarItem).setStatus(false)
                    item.setStatus(true)
                    currentPosition = i
                }
            }
        }
    }
}
