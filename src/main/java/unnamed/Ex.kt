/*
 * Kotlin extension helpers that format numbers, size views and style TextViews with HTML, colored
 * or clickable substrings, strike-through and compound drawables. Each helper is independent and
 * shares no state. The highlight helpers rebuild the view's current text, so they must run after
 * the text is set, and they color only the first match.
 */
package unnamed

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.Spanned
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * Desc: KotlinExtension
 */

fun Number.format(digits: Int) = String.format("%.${digits}f", this.toDouble())

fun TextView.setHtmlText(content: String) {
  text = Html.fromHtml(content)
}

fun View.setWidthHeight(w: Int, h: Int) {
  val layoutParams = layoutParams
  layoutParams.height = h
  layoutParams.width = w
  // Assigning layoutParams back makes the view request a new layout, so the changed width and
  // height take effect.
  this.layoutParams = layoutParams
}

//特点字体显示颜色
fun TextView.setSpannableString(highlight: String, color: Int) {
  // Converting to String drops any spans already on the text. If highlight is absent, nothing
  // changes. For text "Agree to Terms" and highlight "Terms", the span covers indices 9 to 14.
  val str = text.toString()
  if (str.contains(highlight)) {
    val spannable = SpannableString(str)
    spannable.setSpan(ForegroundColorSpan(color), str.indexOf(highlight),
        str.indexOf(highlight) + highlight.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannable
  }
}

//指定字体颜色并设置点击事件
fun TextView.setSpannableStringClick(highlight: String, color: Int, onClick: () -> Unit) {
  val str = text.toString()
  if (str.contains(highlight)) {
    val spannable = SpannableString(str)
    spannable.setSpan(ForegroundColorSpan(color), str.indexOf(highlight),
        str.indexOf(highlight) + highlight.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // The click span covers the same first-match range as the color span.
    spannable.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) {
        onClick.invoke()
      }
    }, str.indexOf(highlight),
        str.indexOf(highlight) + highlight.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = spannable
    // Without LinkMovementMethod the ClickableSpan gets no touch events, and the transparent
    // highlight color hides the pressed background.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
  }

}

//中划线
fun TextView.centerLine() {
  // Assigning flags replaces every earlier paint flag, leaving only strike-through and
  // anti-aliasing.
  paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
}

fun TextView.drawable(drawableLeft: Drawable?,
    drawableTop: Drawable? = null,
    drawableRight: Drawable? = null,
    drawableBottom: Drawable? = null) {
  // The framework sizes each drawable to its intrinsic bounds here, unlike setDrawables below.
  setCompoundDrawablesWithIntrinsicBounds(drawableLeft, drawableTop, drawableRight, drawableBottom)
}

fun TextView.setDrawables(drawableLeft: Drawable? = null,
    drawableTop: Drawable? = null,
    drawableRight: Drawable? = null,
    drawableBottom: Drawable? = null) {
  drawableLeft?.apply {
    // setCompoundDrawables uses bounds exactly as given, so each non-null drawable is first sized
    // to its minimum width and height.
    setBounds(0, 0, minimumWidth, minimumHeight)
  }
  drawableRight?.apply {
    setBounds(0, 0, minimumWidth, minimumHeight)
  }
  drawableTop?.apply {
    setBounds(0, 0, minimumWidth, minimumHeight)
  }
  drawableBottom?.apply {
    setBounds(0, 0, minimumWidth, minimumHeight)
  }
  setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom)
}
