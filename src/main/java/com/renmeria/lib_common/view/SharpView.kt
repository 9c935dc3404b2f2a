/*
 * Draws a small solid dark-grey triangle pointing up, always 10 dp wide and 6 dp high. The size is
 * fixed once at construction and used both for measuring and for building the drawing path.
 */
package com.renmeria.lib_common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.SizeUtils

 class SharpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        View(context, attrs, defStyleAttr) {

    private var mWidth: Int = 0
    private var mHeight: Int = 0

    private val paint by lazy {
        Paint().apply {
            color = Color.parseColor("#333333")
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    init {
        initView()
    }

    private fun initView() {
        mWidth = SizeUtils.dp2px(10f)
        mHeight = SizeUtils.dp2px(6f)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Replaces whatever the measure specs allowed, so the measured size is always the fixed 10
        // by 6 dp.
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        // The path runs from bottom-left to bottom-right to top-centre; at density 2 the corners
        // are (0,12), (20,12) and (10,0).
        path.moveTo(0f, mHeight.toFloat())
        path.lineTo(mWidth.toFloat(), mHeight.toFloat())
        path.lineTo(mWidth / 2f, 0f)
        path.close()
        canvas.drawPath(path, paint)
    }
}
