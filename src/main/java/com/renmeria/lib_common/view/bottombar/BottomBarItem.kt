/*
 * Builds one bottom bar tab by inflating an icon and a text into itself, reading icons, colours,
 * text, text size and icon size from layout attributes, and keeping a selected flag; setStatus
 * applies the icon and colour for that flag, and every setter calls it again so a change shows at
 * once.
 */
package com.renmeria.lib_common.view.bottombar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.renmeria.lib_base_ui.R
import com.talrirex.R.styleable

/**
 * One tab of a BottomBarLayout: an icon over a text, each in its normal or selected look.
 */
class BottomBarItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var normalIcon: Int
    private var selectedIcon: Int
    private val textColorNormal: Int
    private var textColorSelected: Int
    private var isSelectedItem = false
    private val ivIcon: ImageView
    private val tvText: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The layout is attached to this view, so the findViewById calls below find its icon and
        // text.
        View.inflate(context, R.layout.item_bottom_bar2, this)
        ivIcon = findViewById(R.id.iv_icon)
        tvText = findViewById(R.id.tv_text)

        // The app's R holds the attr ids aapt built; the given lib_base_ui R's do not match them.
        val ta = context.obtainStyledAttributes(attrs, styleable.BottomBarItem)
        // A missing icon attribute leaves 0, which setStatus passes to setImageResource and so
        // shows no image.
        normalIcon = ta.getResourceId(styleable.BottomBarItem_iconNormal, 0)
        selectedIcon = ta.getResourceId(styleable.BottomBarItem_iconSelected, 0)
        textColorNormal = ta.getColor(styleable.BottomBarItem_textColorNormal, Color.GRAY)
        textColorSelected = ta.getColor(styleable.BottomBarItem_textColorSelected, Color.BLACK)
        tvText.text = ta.getText(styleable.BottomBarItem_itemText)
        // Text size is set in pixels and only when given, so otherwise the inflated layout's size
        // stays.
        if (ta.hasValue(styleable.BottomBarItem_itemTextSize)) {
            tvText.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(styleable.BottomBarItem_itemTextSize, 0f)
            )
        }
        // Icon width and height fall back to the sizes the inflated layout already gave the
        // ImageView.
        ivIcon.layoutParams.width =
            ta.getDimensionPixelSize(styleable.BottomBarItem_iconWidth, ivIcon.layoutParams.width)
        ivIcon.layoutParams.height =
            ta.getDimensionPixelSize(styleable.BottomBarItem_iconHeight, ivIcon.layoutParams.height)
        ta.recycle()
        // Every item starts in its normal look; BottomBarLayout then selects its current one.
        setStatus(false)
    }

    fun setNormalIcon(@DrawableRes icon: Int) {
        normalIcon = icon
        setStatus(isSelectedItem)
    }

    fun setSelectedIcon(@DrawableRes icon: Int) {
        selectedIcon = icon
        setStatus(isSelectedItem)
    }

    /**
     * The colour of the text while this item is selected.
     */
    fun setTextColor(@ColorInt color: Int) {
        // Only the selected colour can change after inflation; the normal one stays as read from
        // the attributes.
        textColorSelected = color
        setStatus(isSelectedItem)
    }

    /**
     * The flag is stored before the look is applied, so later setters re-apply the same state.
     */
    fun setStatus(selected: Boolean) {
        isSelectedItem = selected
        ivIcon.setImageResource(if (selected) selectedIcon else normalIcon)
        tvText.setTextColor(if (selected) textColorSelected else textColorNormal)
    }
}
