/*
 * Shows a centered agreement prompt with two agreement links, a cancel action and a confirm
 * action. Each link fetches its page through AgreementUtils by key and opens it in
 * WebViewActivity; cancel finishes every activity, and confirm runs the caller's onOk callback
 * before closing the popup.
 */
package com.renmeria.module_main.popup

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.ktx.singleExpandClick
import com.renmeria.lib_common.provider.AgreementUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.lxj.xpopup.core.CenterPopupView

class LoginAgreementPopup(context: Context, val onOk: () -> Unit) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_login_agreement
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.txt_user_agreement).singleExpandClick {
            // The callback hands back content before title, so the two values are swapped to fit
            // the WebViewActivity.start parameter order.
            AgreementUtils.instance.getAgreementUrl("agreement_user") { content: String, title: String ->
                    WebViewActivity.start(context, title, content)
            }
        }
        findViewById<TextView>(R.id.txt_private_agreement).singleExpandClick {
            AgreementUtils.instance.getAgreementUrl("agreement_private") { content: String, title: String ->
                    WebViewActivity.start(context, title, content)
            }
        }
        findViewById<TextView>(R.id.txt_cancel).singleClick {
            // Declining closes all activities without dismissing the popup first.
            ActivityUtils.finishAllActivities()
        }
        findViewById<TextView>(R.id.txt_ok).singleClick {
            onOk.invoke()
            dismiss()
        }
    }
}
