/*
 * Sends two kinds of requests without blocking the caller. countAdd reports a click by type and id
 * and ignores the outcome. collectAdd posts a favorite for an app id as a JSON body and shows a
 * toast for success or the server error.
 */
package com.renmeria.lib_common.provider

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.CommonApiService
import com.renmeria.lib_common.http.api.ApiService
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.en.httputil.helper.RxHelper
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.HttpManager

class ClickCountUtils {

    fun countAdd(type: Int, id: Int) {
        HttpManager.instance.createApi(CommonApiService::class.java)
            .clickCountAdd(type, id)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any>() {
                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {}

                override fun onCompleted(msg: String?, entity: Any?) {}

                override fun onError(error: String?, code: Int?) {}

            })
    }

    fun collectAdd(appId: Int) {
        val map = hashMapOf<String, String>()
        // Both values are strings, so Gson writes them as JSON strings; appId 5 gives tagId "5"
        // and type "1".
        map["tagId"] = appId.toString()
        map["type"] = "1"
        // This is the same JSON wrapping that BaseActivity.getBody does.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(map)
        )
        // Unlike countAdd, this call goes through ApiService rather than CommonApiService.
        HttpManager.instance.createApi(ApiService::class.java)
            .collectAdd(body)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any>() {
                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {}

                override fun onCompleted(msg: String?, entity: Any?) {
                    ToastUtils.showShort("收藏成功")
                }

                override fun onError(error: String?, code: Int?) {
                    ToastUtils.showShort(error!!)
                }
            })

    }

    companion object {
        /**
         * A SYNCHRONIZED lazy creates the instance once, even when it is first read from several
         * threads at the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ClickCountUtils()
        }
    }

}
