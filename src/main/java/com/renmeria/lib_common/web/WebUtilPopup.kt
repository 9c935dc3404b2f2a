/*
 * Shows a bottom sheet of actions for a web page: add the app to favourites, copy the page URL,
 * open it in an external browser, or close. The favourite entry is made visible only for a
 * positive appId. Tapping it posts appId as tagId, with type 1, to the collect endpoint on an I/O
 * thread and handles the reply on the main thread.
 */
package com.renmeria.lib_common.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.R
import com.renmeria.lib_common.http.api.ApiService
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.core.BottomPopupView
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.HttpManager
import java.util.HashMap

class WebUtilPopup(context: Context, val appId: Int, val url: String) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_web_util
    }

    override fun onCreate() {
        super.onCreate()
        // For zero or a negative appId, the favourite entry keeps the visibility the layout gives
        // it, and its click handler below is wired either way.
        if(appId > 0) {
            findViewById<TextView>(R.id.txt_collect).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.txt_collect).singleClick {
            collectAdd()
        }
        findViewById<TextView>(R.id.txt_copy).singleClick {
            ClipboardUtils.copyText(url)
            ToastUtils.showShort("已复制到剪贴板")
            dismiss()
        }
        findViewById<TextView>(R.id.txt_web_open).singleClick {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // Unlike copy and cancel, opening the page externally does not dismiss the popup.
            context.startActivity(intent)
        }
        findViewById<TextView>(R.id.txt_cancel).singleClick {
            dismiss()
        }
    }

    /**
     * 添加收藏
     */
    private fun collectAdd() {
        val json = HashMap<String, String>()
        json["tagId"] = appId.toString()
        json["type"] = "1"
        // The body is a JSON object with string values; for appId 12 it holds tagId "12" and type
        // "1".
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(json)
        )
        HttpManager.instance.createApi(ApiService::class.java).collectAdd(body).compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any>() {
                override fun onCompleted(msg: String?, entity: Any?) {
                    ToastUtils.showShort("收藏成功")
                    dismiss()
                }

                override fun onError(error: String?, code: Int?) {
                    // On failure the popup stays open and only the error text is shown.
                    ToastUtils.showShort(error!!)
                }

                override fun onLoadingFinish() {
                }

                override fun onLoadingStart() {
                }
            })
    }
}
