/*
 * Robolectric tests of AboutActivity: its version row, the update download, the update history,
 * and the list of agreements. Expected values come from the backend's "releases", "files" and
 * "agreements" tables, read under the AppRun.backend lock, and are compared with what the screens
 * show. The helper rows waits for a list to reach a given size. row then fetches a laid-out item
 * by position, and texts gathers every TextView string under a view.
 */
package com.renmeria.module_main.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class AboutActivityTest : AppTest() {
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * rows fails the assertion if the count is never reached. After that it advances the main
     * looper by one second so the items get laid out; row relies on this, and its !! throws for a
     * position with no view holder.
     */
    private fun rows(a: Activity, n: Int): RecyclerView {
        val rcy = a.findViewById<RecyclerView>(R.id.rcy)
        assertTrue(AppRun.idleUntil { rcy.adapter!!.itemCount == n })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return rcy
    }

    private fun row(rcy: RecyclerView, i: Int) = rcy.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun updateRowDownloadsTheNewerApkEvenWhenTheLaunchCheckDoesNot() {
        signIn()
        val stale = start(AboutActivity::class.java)
        assertEquals("V1.0.0", text(stale, R.id.txt_version_name))
        assertEquals("已是最新版本", text(stale, R.id.txt_new_version))
        stale.findViewById<View>(R.id.layout_update).performClick()
        // Idles the whole span so that a late toast would still appear before the null check.
        AppRun.idleUntil(300) { false }
        assertNull(ShadowToast.getLatestToast())

        // Takes the release with the highest versionCode, reading it through Number so that either
        // Int or Long works. !! fails on an empty table.
        val newest = synchronized(AppRun.backend) { AppRun.backend.table("releases").maxByOrNull { (it["versionCode"] as Number).toLong() }!! }
        // put returns the previous status, which the finally block writes back.
        val status = synchronized(AppRun.backend) { newest.put("status", 1L) }
        try {
            start(MainActivity::class.java)
            assertTrue(AppRun.idleUntil { SpUtils.newApk })
            AppRun.idleUntil(300) { false }
            assertFalse(ShadowToast.showedToast("开始下载 1.1.0 (18.9M)"))

            val a = start(AboutActivity::class.java)
            assertEquals("发现新版本", text(a, R.id.txt_new_version))
            a.findViewById<View>(R.id.layout_update).performClick()
            assertTrue(AppRun.idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("下载完成") == true })
            // The completion toast carries the file path after ": ". That path is compared to the
            // expected name, and the file's bytes to the backend's stored copy.
            val apk = File(ShadowToast.getTextOfLatestToast().substringAfter(": "))
            assertEquals("campus-1.1.0.apk", apk.name)
            val bytes = synchronized(AppRun.backend) { AppRun.backend.table("files").first { it["path"] == "/apk/campus-1.1.0.apk" }["bytes"] as ByteArray }
            assertArrayEquals(bytes, apk.readBytes())
        } finally {
            synchronized(AppRun.backend) { newest["status"] = status }
        }
    }

    @Test
    fun updateHistoryAndAgreementsListAndOpen() {
        signIn()
        val about = start(AboutActivity::class.java)
        about.findViewById<View>(R.id.layout_update_remark).performClick()
        val history = rows(next(), 2)
        // The history lists the newest version first.
        assertEquals(listOf("1.1.0版本更新介绍", "1.0.0版本更新介绍"), (0..1).map { row(history, it).findViewById<TextView>(R.id.txt_name).text.toString() })
        row(history, 0).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).contains("1. 新增失物招领\n2. 修复已知问题"))

        about.findViewById<View>(R.id.layout_agreement).performClick()
        // toList copies the rows so they can be used after the lock is released.
        val agreements = synchronized(AppRun.backend) { AppRun.backend.table("agreements").toList() }
        val list = next()
        val rcy = rows(list, agreements.size)
        assertEquals(agreements.map { it["title"] }, (agreements.indices).map { row(rcy, it).findViewById<TextView>(R.id.txt_name).text.toString() })
        row(rcy, 1).performClick()
        // The page is started from the list activity, so the test watches that activity's shadow
        // rather than the Application's.
        assertTrue(AppRun.idleUntil { shadowOf(list).peekNextStartedActivity() != null })
        val page = shadowOf(list).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        assertEquals(listOf(agreements[1]["title"], agreements[1]["content"]), listOf(page.getStringExtra("title"), page.getStringExtra("content")))
    }

    /**
     * Walks the tree depth-first. A view that is neither a TextView nor a ViewGroup contributes
     * nothing.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
}
