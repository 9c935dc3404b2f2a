/*
 * Robolectric tests of MainActivity: tab switching on the bottom bar, festival styling, scan
 * results and the double-back exit. shown lists the classes of the fragments that are not hidden,
 * in the fragment manager's order, so a single-element list means exactly one tab is visible.
 * Intents are read from the shadow Application after its queue has been cleared.
 */
package com.renmeria.module_main.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.huawei.hms.ml.scan.HmsScan
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.UiTest
import com.renmeria.module_main.activity.pay.DgutPayCodeActivity
import com.renmeria.module_main.fragment.AppFragment
import com.renmeria.module_main.fragment.MainFragment
import com.renmeria.module_main.fragment.MyFragment
import com.renmeria.module_main.fragment.NewsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.renmeria.lib_base_ui.R as BaseUiR

class MainActivityTest : UiTest() {
    private fun MainActivity.shown() = supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }

    @Test
    fun bottomBarSwitchesTabsOnceEachAndCodeTabOpensPayCode() {
        signIn()
        val main = start(MainActivity::class.java)
        // At start only the home fragment is visible.
        assertEquals(listOf(MainFragment::class.java), main.shown())
        val home = main.supportFragmentManager.fragments[0]
        // Visits each tab once and ends back on home, so the final state can be compared with the
        // first.
        for ((tab, type) in listOf(R.id.bb_app to AppFragment::class.java, R.id.bb_news to NewsFragment::class.java,
                R.id.bb_my to MyFragment::class.java, R.id.bb_main to MainFragment::class.java)) {
            main.findViewById<View>(tab).performClick()
            // Runs the queued fragment transaction now, so shown reflects the tap.
            main.supportFragmentManager.executePendingTransactions()
            assertEquals(listOf(type), main.shown())
        }
        // Four fragments after five tab visits means each tab is created once and afterwards only
        // hidden or shown.
        assertEquals(4, main.supportFragmentManager.fragments.size)
        // The same instance of the home fragment is shown again, not a new one.
        assertTrue(home === main.supportFragmentManager.fragments.first { !it.isHidden })
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        main.findViewById<View>(R.id.bb_sao).performClick()
        assertEquals(DgutPayCodeActivity::class.java.name, started()!!.component!!.className)
        assertEquals(listOf(MainFragment::class.java), main.shown())
    }

    @Test
    fun festivalTypeSwapsIconsAndTextColours() {
        signIn()
        // The festival type is set before start, so the bottom bar picks it up when it is created.
        SpUtils.festivalType = "3"
        val main = start(MainActivity::class.java)
        val home = main.findViewById<View>(R.id.bb_main)
        // createdFromResId identifies which mipmap the drawable was loaded from.
        assertEquals(BaseUiR.mipmap.ic_main_dw_yes, shadowOf(home.findViewById<ImageView>(BaseUiR.id.iv_icon).drawable).createdFromResId)
        assertEquals(ColorUtils.getColor(BaseUiR.color.color_4a9e22), home.findViewById<TextView>(BaseUiR.id.tv_text).currentTextColor)
        val news = main.findViewById<View>(R.id.bb_news)
        assertEquals(BaseUiR.mipmap.ic_main_news_dw_no, shadowOf(news.findViewById<ImageView>(BaseUiR.id.iv_icon).drawable).createdFromResId)
    }

    @Test
    fun backTwiceExitsAndScanResultOpensPageOrText() {
        signIn()
        val main = start(MainActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // For request code 100, a scan holding a URL opens a page with type "url" and the URL as
        // its content.
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(1, "https://x.example/a")))
        assertEquals("url", started()!!.getStringExtra("type"))
        // nextStartedActivity takes the first intent off the queue, so started() then peeks at the
        // one the second scan starts.
        assertEquals("https://x.example/a", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("content"))
        shadowOf(main).callOnActivityResult(100, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", HmsScan(1, "ROOM-101")))
        // Plain text, not a URL, opens a page titled "内容" with the raw text as its content.
        assertEquals("内容", started()!!.getStringExtra("title"))
        assertEquals("ROOM-101", started()!!.getStringExtra("content"))

        // The first back press only shows the toast, and the second one within the window finishes
        // the activity.
        main.onBackPressed()
        assertEquals("再按一次退出应用", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
