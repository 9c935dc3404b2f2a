package com.talrirex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import backend.CampusBackend
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.api.ApiService
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import unnamed.HttpManager

/** What the tests and the start share: one backend stand-in per JVM (HttpManager keeps the host it first read). */
object AppRun {
    val backend: CampusBackend by lazy { CampusBackend.start() }

    /** Runs the main looper, letting the app's background calls land, until [done] holds; false after [ms]. */
    fun idleUntil(ms: Long = 5000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Draws the activity with the dialogs shown over it into a PNG. */
    fun screenshot(activity: Activity, file: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        root.draw(canvas)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val view: View = dialog.window!!.decorView
            canvas.save()
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        File(file).parentFile.mkdirs()
        File(file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Base of the tests: the backend stand-in runs before the app is created (MyApplication builds its HTTP client on the
 * host it reads then), and each test starts signed out with a fresh store (utilcode keeps its store across tests).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() {
            AppRun.backend
        }
    }

    private val controllers = ArrayList<ActivityController<out Activity>>()

    /**
     * Ends the activities the test ran, so that utilcode's list of live activities (its top activity starts screens)
     * holds none of them in the next test, and runs the clicks' delayed debounce resets.
     */
    @After
    fun endActivities() {
        for (c in controllers.reversed()) {
            if (c.get().isDestroyed) continue
            runCatching { c.pause() }
            runCatching { c.stop() }
            runCatching { c.destroy() }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Before
    fun freshStore() {
        // utilcode keeps the Application of an earlier test; its toasts and top activity must be this test's.
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        SpUtils.firstApp = false
    }

    /** Signs [userName] in as LoginActivity leaves it: a session at the stand-in, its token and user info stored. */
    fun signIn(userName: String = "20230101"): UserInfoBean {
        val backend = AppRun.backend
        val token = "test-" + userName + "-" + System.nanoTime()
        synchronized(backend) {
            val user = backend.table("users").first { it["userName"] == userName }
            backend.table("sessions").add(mutableMapOf("token" to token, "userId" to user["userId"]))
        }
        SpUtils.token = token
        val info = HttpManager.instance.createApi(ApiService::class.java).getUserInfo().blockingFirst().data!!
        SpUtils.userInfo = info
        return info
    }

    /** Ends the signed-in session at the stand-in (its next call answers 401) and gives back its row, to add again. */
    fun endSession() = synchronized(AppRun.backend) {
        AppRun.backend.table("sessions").first { it["token"] == SpUtils.token }.also { AppRun.backend.table("sessions").remove(it) }
    }

    /** Starts [type] as the app would, with [intent]'s extras, and lets it load. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(type, Intent(intent ?: Intent()).setClass(RuntimeEnvironment.getApplication(), type))
        controllers.add(controller)
        val activity = controller.setup().get()
        AppRun.idleUntil(500) { false }
        return activity
    }

    /** Runs the activity the app asked for last (Robolectric records a start without running it), or fails. */
    fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }
}
