package com.talrirex

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start (README): the host's part only. Starts the backend stand-in, launches the activity that the manifest's
 * launcher intent names, lets the app run, prints the activity it reached and writes target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        /** Before the app is created: MyApplication builds its HTTP client on the host it reads then. */
        @BeforeClass @JvmStatic
        fun backend() {
            AppRun.backend
        }
    }

    @Test
    fun start() {
        println("Backend stand-in at " + AppRun.backend.host())
        val app = RuntimeEnvironment.getApplication()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(launch, 0).first().activityInfo
        launch.setClassName(app, info.name)
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, launch).setup().get()
        AppRun.idleUntil(Integer.getInteger("start.millis", 3000).toLong()) { false }
        val top = ActivityUtils.getTopActivity() ?: launcher
        println("Reached " + top.javaClass.name)
        AppRun.screenshot(top, "target/start.png")
    }
}
