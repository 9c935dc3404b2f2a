/*
 * Sizes an image view so its height follows its measured width through a ratio read once from the
 * layout attributes.
 */
package com.renmeria.lib_common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renmeria.lib_common.R

/**
 * An ImageView whose height is its width times ratio (app:ratio, 1 when not given).
 */
class RatioImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val ratio: Float

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView)
        // The default of 1 makes the view square when the layout gives no ratio.
        ratio = a.getFloat(R.styleable.RatioImageView_ratio, 1f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is taken as the superclass measured it and the height spec is ignored; a width
        // of 300 with ratio 0.75 gives 225, with the fraction cut off.
        setMeasuredDimension(measuredWidth, (measuredWidth * ratio).toInt())
    }
}
