/*
 * Robolectric tests that drive the launcher down its three paths: a signed-in start that goes
 * straight to the main screen, a first launch through the privacy popup and guide to sign-in, and
 * a biometric gate. UiTest gives subclasses helpers that read toasts and started intents off the
 * shadow Application. Backend settings are changed while holding the AppRun.backend lock and are
 * restored in finally blocks, so later tests see the defaults again.
 */
package com.renmeria.module_main

import android.hardware.biometrics.BiometricPrompt
import android.text.Spannable
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.Utils
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.activity.LoginActivity
import com.renmeria.module_main.activity.MainActivity
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/** AppTest whose utilcode (ActivityUtils, ToastUtils) works on this test's Application, not the first test's. */
abstract class UiTest : AppTest() {
    @Before
    fun utilsOnThisApp() = Utils.init(RuntimeEnvironment.getApplication())

    /** The texts of the toasts shown (ToastUtils shows its text in a view). */
    fun toasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map {
        // Reads the text from the message TextView when a toast has a custom view. Otherwise it
        // reads the shadow's "text" field by reflection, and yields null when neither is present.
        it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ReflectionHelpers.getField<String?>(shadowOf(it), "text")
    }

    /**
     * Null when no toast has been shown in this test.
     */
    fun toast() = toasts().lastOrNull()

    /**
     * Peeking does not remove the intent from the queue, so repeated calls return the same intent
     * until the queue is cleared or consumed.
     */
    fun started() = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

    /** Taps the [i]th link of a text, then waits for the page it opens. */
    fun tapLink(text: TextView, i: Int) {
        // Clearing first makes the wait below react to the intent this tap starts, not to one left
        // over from an earlier step.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        (text.text as Spannable).getSpans(0, text.length(), ClickableSpan::class.java)[i].onClick(text)
        AppRun.idleUntil { started() != null }
    }

    /**
     * The backend table is shared, so it is edited under its lock. first throws
     * NoSuchElementException when no row carries the key.
     */
    fun setting(key: String, value: String) = synchronized(AppRun.backend) {
        AppRun.backend.table("settings").first { it["key"] == key }["value"] = value
    }
}

class LaunchTest : UiTest() {
    @Test
    fun signedInLaunchOpensMainScreen() {
        signIn()
        start(LauncherActivity::class.java)
        // The condition never holds, so this idles for the whole 2000 span and gives the
        // launcher's timed hand-off time to run.
        AppRun.idleUntil(2000) { false }
        assertTrue(next() is MainActivity)
    }

    @Test
    fun firstLaunchSavesSettingsAndAgreeLeadsThroughGuideToSignIn() {
        setting("gray_app", "true")
        setting("festival_type", "5")
        try {
            SpUtils.firstApp = true
            val launcher = start(LauncherActivity::class.java)
            // Waits for both the popup and the saved festival type, because they arrive
            // independently.
            AppRun.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true && SpUtils.festivalType == "5" }
            assertTrue(SpUtils.grayApp)
            val popup = ShadowDialog.getLatestDialog()
            tapLink(popup.findViewById(R.id.tvContent), 1)
            assertEquals("隐私政策", started()!!.getStringExtra("title"))
            assertEquals(WebViewActivity::class.java.name, started()!!.component!!.className)
            // Empties the queue so that next() returns what the confirm tap starts, not the web
            // page opened by the link.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            popup.findViewById<View>(R.id.tvConfirm).performClick()
            assertFalse(SpUtils.firstApp)
            assertTrue(launcher.isFinishing)
            val guide = next() as ReferralActivity
            // the base activity grays every screen once gray_app is "true"
            assertEquals(View.LAYER_TYPE_HARDWARE, guide.window.decorView.layerType)
            // Jumps straight to page index 2 before tapping the submit button.
            guide.findViewById<ViewPager>(R.id.vp).currentItem = 2
            guide.findViewById<View>(R.id.btn_submit).performClick()
            assertTrue(next() is LoginActivity)
        } finally {
            setting("gray_app", "false")
            setting("festival_type", "0")
        }
    }

    @Test
    fun cancelOfPrivacyPopupEndsTheApp() {
        SpUtils.firstApp = true
        val launcher = start(LauncherActivity::class.java)
        AppRun.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvCancel).performClick()
        assertTrue(launcher.isFinishing)
        // Cancelling leaves firstApp true, so the popup would show again on the next launch.
        assertTrue(SpUtils.firstApp)
        assertEquals(null, started())
    }

    /** No biometric hardware here: androidx.biometric hands the prompt to the framework, whose answer the test gives. */
    @Test
    fun biometricErrorSignsOutAndSuccessOpensMainScreen() {
        signIn()
        SpUtils.biometric = true
        start(LauncherActivity::class.java)
        AppRun.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertEquals(null, started())
        // A user-cancel error should clear the token to "" and turn biometrics off, then open the
        // login screen.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "取消")
        AppRun.idleUntil { started() != null }
        assertEquals("", SpUtils.token)
        assertFalse(SpUtils.biometric)
        assertTrue(next() is LoginActivity)

        // The error path signed the user out, so the setup is repeated before checking the success
        // answer.
        signIn()
        SpUtils.biometric = true
        start(LauncherActivity::class.java)
        AppRun.idleUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppRun.idleUntil { started() != null }
        assertTrue(next() is MainActivity)
    }
}
