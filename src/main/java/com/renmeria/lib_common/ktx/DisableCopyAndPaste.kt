/*
 * Kotlin extensions for views: blocking the text-selection menu on an EditText, debounced clicks
 * with an optional enlarged tap area, a right-side drawable, strike-through text, and XPopup image
 * viewers. singleExpandClick builds on singleClick, which in turn delegates to ClickUtils
 * debouncing.
 */
package com.renmeria.lib_common.ktx

import android.graphics.Paint
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ClickUtils
import com.renmeria.lib_base_ui.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.SmartGlideImageLoader

/**
 * 禁止复制粘贴
 */
fun EditText.disableCopyAndPaste() {
    // Any exception thrown while setting the listeners is only printed, so the field stays usable.
    try {
        //禁用长按
        isLongClickable = false
        //禁用长按事件的上下文菜单
        setOnLongClickListener { true }
        // Returning false from onCreateActionMode cancels the action mode, so no cut, copy or
        // paste toolbar appears even when text gets selected.
        customSelectionActionModeCallback = object : ActionMode.Callback {
            //仅当View选中文本时是触发
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            //菜单项目单击
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return false
            }

            //销毁操作模式
            override fun onDestroyActionMode(mode: ActionMode) {

            }

            //准备操作模式时调用
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


/**
 * The hit area is enlarged by expandSize first, and then the click gets the same debouncing as
 * singleClick, with duration passed through.
 */
fun View.singleExpandClick(expandSize: Int = 40, duration: Long = 600, click: () -> Unit) {
    ClickUtils.expandClickArea(this, expandSize)
    singleClick(duration) {
        click.invoke()
    }
}

fun View.singleClick(duration: Long = 600, click: () -> Unit) {

    // Taps within duration ms of the last accepted one are dropped; with the default 600, a second
    // tap 300 ms after the first is ignored.
    ClickUtils.applySingleDebouncing(this, duration) {
        click.invoke()
    }
}


fun TextView.drawRight(icon: Int) {
    val drawable = resources.getDrawable(icon)
    /// 这一步必须要做,否则不会显示.
    drawable.setBounds(
        0, 0,
        drawable.minimumWidth, drawable.minimumHeight
    )
    // setCompoundDrawables uses the drawable's current bounds, and it also clears any left, top
    // and bottom drawables.
    this.setCompoundDrawables(null, null, drawable, null)
}

fun TextView.isShowCenterLine() {
    // Assigning flags replaces every paint flag already set instead of adding to them.
    this.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
}

/**
 * The viewer opens at position within images, and whenever it asks for the source view it is
 * pointed back at this ImageView for every page.
 */
fun ImageView.imageWatcher(images: List<String>?, position: Int, place: Int = R.drawable.def_img, error: Int = R.drawable.def_img) {
    //依赖方式查看大图
    XPopup.Builder(context)
        .asImageViewer(
            this,
            position,
            images,
            { popupView, _ ->
                popupView.updateSrcView(this)
            },
            SmartGlideImageLoader()
        )
        .show()
}

/**
 * Single-image form that opens the viewer for images with no position to choose.
 */
fun ImageView.imageWatcher(
    images: String?,
    place: Int = R.drawable.def_img,
    error: Int = R.drawable.def_img
) {
    //依赖方式查看大图
    XPopup.Builder(context)
        .asImageViewer(
            this,
            images,
            SmartGlideImageLoader()
        )
        .show()
}
