package com.talrirex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import backend.CampusBackend
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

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
