package com.talrirex

import com.renmeria.lib_common.provider.TokenRefreshUtils
import com.renmeria.lib_common.util.SpUtils
import okhttp3.Interceptor
import okhttp3.Response

/**
 * On an HTTP 401 the stored campus token is exchanged for a new session token and the request is
 * sent once more with it. The sign-in call itself is left alone, so the exchange cannot loop; when
 * the exchange fails, the 401 goes on to the caller.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if (response.code() != 401 || request.url().encodedPath().endsWith("user/login")) return response
        try {
            TokenRefreshUtils.instance.refreshToken()
        } catch (e: Exception) {
            return response
        }
        response.close()
        return chain.proceed(request.newBuilder().header("Authorization", SpUtils.token).build())
    }
}
