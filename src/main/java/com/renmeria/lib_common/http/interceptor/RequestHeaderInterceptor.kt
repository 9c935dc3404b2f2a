/*
 * OkHttp interceptor that adds SpUtils.token as an Authorization header to each outgoing request
 * when the token is non-empty, and otherwise passes the request on unchanged.
 */
package com.renmeria.lib_common.http.interceptor

import com.renmeria.lib_common.util.SpUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RequestHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // addHeader appends rather than replaces, so any Authorization header already on the
        // request stays alongside the new one.
        return if (SpUtils.token.isNotEmpty()) {
            //添加请求头
            val newRequest = request.newBuilder().addHeader(
                "Authorization", SpUtils.token
            ).build()
            chain.proceed(newRequest)
        } else {
            chain.proceed(request)
        }
    }
}
