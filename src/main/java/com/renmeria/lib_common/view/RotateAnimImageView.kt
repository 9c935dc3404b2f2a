/*
 * Spins the image clockwise one full turn every 1.5 seconds, endlessly and at constant speed,
 * while the view is visible. One lazily built animator is started from construction, inflation,
 * visibility changes and window attach. It is cancelled when the view is hidden or detached, so
 * each starting hook first checks that the view is VISIBLE.
 */
package com.renmeria.lib_common.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class RotateAnimImageView @JvmOverloads constructor(context: Context, attribute: AttributeSet? = null, defaultStyle: Int = 0)
    : AppCompatImageView(context, attribute, defaultStyle) {

    /**
     * With only an end value given, the animator takes the current rotation as its start, so a
     * fresh view turns from 0 to 360 degrees each cycle.
     */
    private val mRotateAnimator by lazy {
        ObjectAnimator.ofFloat(this, "rotation", 360f).apply {
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 1500
        }
    }

    init {
        if (visibility == VISIBLE) {
            mRotateAnimator.start()
        }
    }

    override fun onFinishInflate() {//加载完成
        super.onFinishInflate()
        if (visibility == VISIBLE) {
            mRotateAnimator.start()
        }
    }

    override fun setVisibility(visibility: Int) {//是否可见
        super.setVisibility(visibility)
        when(visibility) {
            // INVISIBLE and GONE alike fall to the else branch and cancel the spin.
            View.VISIBLE -> mRotateAnimator.start()
            else -> mRotateAnimator.cancel()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) mRotateAnimator.start()
    }

    override fun onDetachedFromWindow() {
        mRotateAnimator.cancel()
        super.onDetachedFromWindow()
    }

}
