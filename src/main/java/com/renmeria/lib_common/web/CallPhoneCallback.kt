/*
 * Receives the result of a phone permission request: when granted, it starts an ACTION_CALL intent
 * for the given URI string; when denied, it shows a toast.
 */
package com.renmeria.lib_common.web

import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.PermissionUtils

class CallPhoneCallback(
    private val phone: String,
    private val activity: WebViewActivity
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse(phone)
        activity.startActivity(intent)
    }

    override fun onDenied() {
        activity.showToast("电话权限被拒绝,拨打失败")
    }
}
