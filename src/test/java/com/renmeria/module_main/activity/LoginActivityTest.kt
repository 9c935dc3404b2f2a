/*
 * Robolectric tests of LoginActivity: a sign-in reached through the launcher, input that is
 * refused or rejected, and the agreement link. submit fills both fields, then advances the clock
 * past the button's tap guard before clicking. Results are checked against the backend "sessions"
 * table, SpUtils and the started intents.
 */
package com.renmeria.module_main.activity

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.LauncherActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.UiTest
import com.talrirex.AppRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class LoginActivityTest : UiTest() {
    /**
     * Returns a copy taken under the backend lock, so that counts and lookups see a stable list.
     */
    private fun sessions() = synchronized(AppRun.backend) { AppRun.backend.table("sessions").toList() }

    private fun LoginActivity.submit(account: String, password: String) {
        findViewById<EditText>(R.id.edt_account).setText(account)
        findViewById<EditText>(R.id.edt_password).setText(password)
        // a user's pause between taps (the button ignores taps within 600 ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        findViewById<View>(R.id.btn_login).performClick()
    }

    @Test
    fun launchWithoutTokenSignsInAndOpensMainScreen() {
        start(LauncherActivity::class.java)
        AppRun.idleUntil { started() != null }
        val login = next() as LoginActivity
        login.submit(" 20230101 ", "secret")
        AppRun.idleUntil { started() != null }
        assertTrue(login.isFinishing)
        // The stored userId can print as "1.0". removeSuffix turns that into "1", and leaves "1"
        // unchanged.
        assertEquals("1", sessions().first { it["token"] == SpUtils.token }["userId"].toString().removeSuffix(".0"))
        assertEquals("李明", SpUtils.userInfo!!.nickName)
        assertTrue(next() is MainActivity)
    }

    @Test
    fun refusedInputSendsNothingAndUnknownAccountStays() {
        val login = start(LoginActivity::class.java)
        // The number of sessions taken before the three submits shows that none of them creates a
        // session.
        val before = sessions().size
        login.submit(" ", "secret")
        assertEquals("请输入账号", toast())
        login.submit("20230101", "  ")
        assertEquals("请输入密码", toast())
        login.submit("nobody", "secret")
        // Idles the whole span so that any reply to the unknown account has landed before the
        // checks.
        AppRun.idleUntil(1000) { false }
        assertEquals(before, sessions().size)
        assertEquals("", SpUtils.token)
        assertFalse(login.isFinishing)
        assertEquals(null, started())
    }

    @Test
    fun agreementLinkOpensItsPage() {
        val login = start(LoginActivity::class.java)
        // Link index 1 is expected to be the privacy policy, which the title and content checks
        // below confirm.
        tapLink(login.findViewById(R.id.txt_agreement), 1)
        assertEquals("隐私政策", started()!!.getStringExtra("title"))
        assertTrue(started()!!.getStringExtra("content")!!.contains("<h3>隐私政策</h3>"))
    }
}
