/*
 * Builds a centered privacy consent popup whose body text holds two tappable agreement titles as
 * ClickableSpans. Each span loads its agreement by key through AgreementUtils and opens it in
 * WebViewActivity, drawn in a green color with no underline. Cancel dismisses and then finishes
 * every activity; confirm dismisses and then runs the optional confirmButtonClick.
 */
package com.renmeria.module_main.popup

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.AgreementUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.lxj.xpopup.core.CenterPopupView

class PrivatePopup(context: Context, private val confirmButtonClick: (() -> Unit)? = null) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val ssb = SpannableStringBuilder()
        val consentText = "本应用尊重并保护所有用户的个人隐私权，为了给你提供更精准，更个性化的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读《用户协议》和《隐私政策》"
        ssb.append(consentText)
        // Each clickable title, brackets included, is 6 characters long
        val indexUa = consentText.indexOf("《")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementUtils.instance.getAgreementUrl("agreement_user") { content: String, title: String ->
                        WebViewActivity.start(context, title, content)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Recolors the link text and turns off the underline that super.updateDrawState
                // applies by default.
                ds.color = resources.getColor(com.renmeria.lib_base_ui.R.color.color_11A66a)
                ds.isUnderlineText = false
            }
        }, indexUa, indexUa + 6, 0)
        // lastIndexOf picks the second bracket, and since the text ends with the privacy policy
        // title, indexPa + 6 equals the text length.
        val indexPa = consentText.lastIndexOf("《")
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementUtils.instance.getAgreementUrl("agreement_private") { content: String, title: String ->
                        WebViewActivity.start(context, title, content)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.renmeria.lib_base_ui.R.color.color_11A66a)
                ds.isUnderlineText = false
            }
        }, indexPa, indexPa + 6, 0)

        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // spans are drawn but never receive clicks.
        findViewById<TextView>(R.id.tvContent).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tvContent).setText(ssb, TextView.BufferType.SPANNABLE)
        findViewById<TextView>(R.id.tvCancel).singleClick {
            dismiss()
            ActivityUtils.finishAllActivities()
        }
        findViewById<TextView>(R.id.tvConfirm).singleClick {
            dismiss()
            // The callback is nullable, so a popup built without one just closes.
            confirmButtonClick?.invoke()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_private
    }
}
