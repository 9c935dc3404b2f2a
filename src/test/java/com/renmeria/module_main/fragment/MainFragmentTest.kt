/*
 * Checks that the home tab shows what the backend tables hold and that its taps open the right
 * screens, including the result of a QR scan. home() signs in, starts MainActivity and waits until
 * the week label and the notice marquee are filled. Expected app lists come from the apps table by
 * type, and click counts come from the clicks table, both read under the backend's lock. The scan
 * test writes a QR code PNG and passes its path in the scan.image system property. It then feeds
 * the scanner's result back to the main screen.
 */
package com.renmeria.module_main.fragment

import android.graphics.Bitmap
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gongwen.marqueen.MarqueeView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.renmeria.module_main.R
import com.renmeria.module_main.UiTest
import com.renmeria.module_main.activity.MainActivity
import com.renmeria.module_main.activity.TsjyActivity
import com.renmeria.module_main.activity.lost.activity.LostActivity
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.talrirex.AppRun
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import unnamed.HttpManager

class MainFragmentTest : UiTest() {
    private fun appIds(type: Int) = synchronized(AppRun.backend) {
        // types may hold numbers stored as 1.0. Removing a ".0" suffix makes 4.0 compare equal to
        // "4".
        AppRun.backend.table("apps").filter { (it["types"] as List<*>).any { t -> t.toString().removeSuffix(".0") == "$type" } }
            .map { it["id"].toString().removeSuffix(".0").toInt() }
    }

    private fun ids(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as MainBean.MainAppDTO).id }

    private fun clicks(id: Int) = synchronized(AppRun.backend) {
        // Type and id are compared as strings. A missing row counts as 0 clicks.
        AppRun.backend.table("clicks").firstOrNull { it["type"] == "1" && it["id"] == "$id" }?.get("count")?.toString()?.toLong() ?: 0
    }

    private fun home(): MainActivity {
        signIn()
        val main = start(MainActivity::class.java)
        AppRun.idleUntil { main.findViewById<TextView>(R.id.txt_zhou).text.isNotEmpty() && main.findViewById<MarqueeView>(R.id.mqv).childCount > 0 }
        return main
    }

    @Test
    fun homeShowsWhatTheBackendHolds() {
        val main = home()
        // The expected week comes from the same school-date call the screen uses, so it follows
        // whatever the backend holds.
        val week = HttpManager.instance.createApi(ApiService::class.java).getSchoolDate().blockingFirst().data!!.zhouc
        assertEquals("第${week}周", main.findViewById<TextView>(R.id.txt_zhou).text.toString())
        assertEquals(2, main.findViewById<Banner<*, *>>(R.id.banner).realCount)
        val pages = main.findViewById<ViewPager2>(R.id.vp).adapter as BaseQuickAdapter<*, *>
        // All type-1 apps are expected on a single page, in table order.
        assertEquals(listOf(appIds(1)), pages.data.map { page -> (page as List<*>).map { (it as MainBean.MainAppDTO).id } })
        assertEquals(appIds(4), ids(main.findViewById(R.id.rcy_xy)))
        assertEquals(appIds(6), ids(main.findViewById(R.id.rcy_cx)))
        val mqv = main.findViewById<MarqueeView>(R.id.mqv)
        assertEquals(listOf("关于寒假放假安排的通知", "图书馆开放时间调整"),
            (0 until mqv.childCount).map { (mqv.getChildAt(it) as LinearLayout).findViewById<TextView>(R.id.txt_name).text.toString() })
    }

    @Test
    fun tapsOpenThroughTheirClickType() {
        val main = home()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        val xy = main.findViewById<RecyclerView>(R.id.rcy_xy)
        val before = clicks(1)
        xy.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(TsjyActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // The click is recorded after the screen opens, so the test waits for the count to rise
        // and then checks it rose by exactly one.
        AppRun.idleUntil { clicks(1) > before }
        assertEquals(before + 1, clicks(1))

        val banner = main.findViewById<Banner<*, *>>(R.id.banner)
        // The banner's ViewPager2 keeps its pages in a RecyclerView, its first child.
        val pages = banner.viewPager2.getChildAt(0) as RecyclerView
        pages.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Banner page 1 opens a web page whose content is the backend host plus the h5 path.
        assertEquals(AppRun.backend.host() + "dev-api/h5/welcome.html", app.nextStartedActivity.getStringExtra("content"))
        // Jumps to page 2 without animation. Its holder binds only after a layout pass, hence the
        // wait.
        banner.setCurrentItem(2, false)
        AppRun.idleUntil { pages.findViewHolderForAdapterPosition(2) != null }
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(LostActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    /** The camera's picture is a QR code of a URL in a PNG; the scanner's result opens that page. */
    @Test
    fun scanOfAUrlOpensItsPage() {
        // Builds a 300x300 QR bitmap of the URL with the HMS scan kit and writes it as a PNG.
        val url = "https://example.org/room/12"
        val png = File.createTempFile("scan", ".png")
        png.outputStream().use {
            ScanUtil.buildBitmap(url, HmsScan.QRCODE_SCAN_TYPE, 300, 300, HmsBuildBitmapOption.Creator().create())
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The property is set before the screen opens and cleared in finally so no later test sees
        // it.
        System.setProperty("scan.image", png.path)
        try {
            val main = home()
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            main.findViewById<View>(R.id.img_sao).performClick()
            val scanner = next()
            // Delivers the scanner's result code and intent to the main activity as its activity
            // result for the scanner's intent.
            shadowOf(main).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
            // The page that opens must carry the scanned URL as its content.
            assertEquals(url, started()!!.getStringExtra("content"))
        } finally {
            System.clearProperty("scan.image")
            png.delete()
        }
    }
}
