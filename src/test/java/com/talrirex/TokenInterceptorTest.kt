/*
 * Checks how the app handles failed calls. An ended session is expected to be renewed with the
 * stored campus token through the login endpoint, or reported with a re-login toast when no such
 * token is stored. Other HTTP errors, and a renewal that is refused, are reported as errors.
 */
package com.talrirex

import android.widget.TextView
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.provider.TokenRefreshUtils
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.UiTest
import com.renmeria.module_main.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.IOException

class TokenInterceptorTest : UiTest() {

    @Test
    fun expiredSessionIsRenewedWithTheCampusTokenElseReported() {
        signIn()
        endSession()
        start(MainActivity::class.java)
        assertTrue(AppRun.idleUntil { "身份信息已过期，请重新登录" in toasts() })

        signIn()
        val old = SpUtils.token
        // With a campus token stored, the 401 is expected to be answered by a new session rather
        // than a toast.
        SpUtils.dgutToken = "ct-20230101"
        endSession()
        val main = start(MainActivity::class.java)
        // Filled week text is taken as the sign that the main screen loaded after the renewal.
        AppRun.idleUntil { main.findViewById<TextView>(R.id.txt_zhou).text.isNotEmpty() }
        assertNotEquals(old, SpUtils.token)
        val session = synchronized(AppRun.backend) { AppRun.backend.table("sessions").first { it["token"] == SpUtils.token } }
        // The user id is compared as text with any ".0" removed, so both 1 and 1.0 match.
        assertEquals("1", session["userId"].toString().removeSuffix(".0"))
    }

    @Test
    fun otherHttpErrorsAndARefusedRenewalAreReported() {
        val errors = ArrayList<String?>()
        val observer = object : RxHttpObserver<String>() {
            override fun onLoadingStart() {}
            override fun onLoadingFinish() {}
            override fun onCompleted(msg: String?, entity: String?) {}
            override fun onError(error: String?, code: Int?) { errors.add(error) }
        }
        // onError is called directly, without a subscription; both codes are expected to give the
        // same generic message.
        for (code in listOf(403, 502)) observer.onError(HttpException(Response.error<Any>(code, ResponseBody.create(null, ""))))
        assertEquals(listOf("服务器错误,请稍后重试", "服务器错误,请稍后重试"), errors)

        SpUtils.dgutToken = "ct-unknown"
        assertThrows(IOException::class.java) { TokenRefreshUtils.instance.refreshToken() }
    }
}
