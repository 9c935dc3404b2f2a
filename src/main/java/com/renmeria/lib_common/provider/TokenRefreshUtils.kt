package com.renmeria.lib_common.provider

import com.blankj.utilcode.util.GsonUtils
import com.renmeria.lib_common.CommonApiService
import com.renmeria.lib_common.util.SpUtils
import okhttp3.MediaType
import okhttp3.RequestBody
import unnamed.HttpManager
import java.io.IOException

/**
 * 刷新token
 */
class TokenRefreshUtils {

    /**
     * Synchronous: blocks the caller, so it must not run on the main thread. IOException from
     * execute(), or for an answer that carries no token, reaches the caller.
     */
    @Throws(IOException::class)
    fun refreshToken() {
        val map = hashMapOf<String, Any>()
        // The stored token is posted to login, and the returned data replaces the saved token.
        map["token"] = SpUtils.dgutToken
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(map)
        )
        val token = HttpManager.instance.createApi(CommonApiService::class.java)
            .login(body).execute().body()?.data ?: throw IOException("刷新token失败")
        SpUtils.token = token
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TokenRefreshUtils()
        }
    }

}
