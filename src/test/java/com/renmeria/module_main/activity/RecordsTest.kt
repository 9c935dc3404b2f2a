/*
 * Robolectric tests of the score, teacher-check and library-loan screens. choose opens a selector
 * dialog, reads its option texts and taps option i, so a test can check the options and change the
 * year or term. Extra check rows are added to the backend under its lock and are removed in
 * finally. Expired-session failures are recognised by their toast text.
 */
package com.renmeria.module_main.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.fragment.idle
import com.renmeria.module_main.fragment.toasts
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Scores, check records and library loans. */
class RecordsTest : AppTest() {
    private fun choose(a: android.app.Activity, layout: Int, i: Int): List<String> {
        a.findViewById<View>(layout).performClick()
        // The selector is taken to be the dialog shown most recently.
        val d = ShadowDialog.getLatestDialog().window!!.decorView
        lay(d)
        val items = texts(d)
        tapRow(d.findViewById(R.id.rcy), i)
        // The options are read before the tap, so they are the options that were offered.
        return items
    }

    @Test
    fun scoresByYearAndTerm() {
        signIn()
        // The stored year and term are set before start, so the screen opens on a period with no
        // scores and shows "暂无数据".
        SPUtils.getInstance().put("xn", "2026-2027")
        SPUtils.getInstance().put("xq", "第一学期")
        val s = start(StudentScoreActivity::class.java)
        assertEquals(listOf("暂无数据"), texts(s.findViewById(R.id.rcy)))
        // The first year option is 2025-2026, and picking it loads three scores.
        assertEquals("2025-2026", choose(s, R.id.layout_xn, 0).first())
        AppRun.idleUntil { s.findViewById<RecyclerView>(R.id.rcy).adapter!!.itemCount == 3 }
        lay(s.window.decorView)
        // The third row's first four texts are the course, the score, the year and the term. Its
        // last text is the remark.
        assertEquals(listOf("程序设计基础(CS001)", "成绩：55", "2025-2026学年", "第一学期"), texts(s.findViewById<RecyclerView>(R.id.rcy).getChildAt(2)).take(4))
        assertEquals("备注：需补考", texts(s.findViewById<RecyclerView>(R.id.rcy).getChildAt(2)).last())
        // Picking option 1, "第二学期", loads two scores.
        assertEquals(listOf("第一学期", "第二学期"), choose(s, R.id.layout_xq, 1))
        AppRun.idleUntil { s.findViewById<RecyclerView>(R.id.rcy).adapter!!.itemCount == 2 }
        lay(s.window.decorView)
        assertEquals(listOf("线性代数(MA102)", "成绩：92"), texts(s.findViewById<RecyclerView>(R.id.rcy).getChildAt(0)).take(2))
        // a failed request for another term shows its error and no scores under the new label
        endSession()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the selector ignores a second tap within 600 ms
        // Option 0 requests another term after the session has ended.
        choose(s, R.id.layout_xq, 0)
        AppRun.idleUntil { toast() == "身份信息已过期，请重新登录" }
        lay(s.window.decorView)
        assertEquals("身份信息已过期，请重新登录", toast())
        assertEquals(listOf("暂无数据"), texts(s.findViewById(R.id.rcy)))
    }

    @Test
    fun checksByYearWithLoadMore() {
        // T2001 signs in as the teacher account whose checks are listed.
        signIn("T2001")
        val c = start(TeacherCheckActivity::class.java)
        val rcy = c.findViewById<RecyclerView>(R.id.rcy)
        // Year option 1 holds two checks.
        choose(c, R.id.layout_xn, 1)
        AppRun.idleUntil { rcy.adapter!!.itemCount == 2 }
        lay(c.window.decorView)
        assertEquals(listOf("年度考核", "合格", "考核类别：年度", "考核年度：2025", "所在单位：计算机学院"), texts(rcy.getChildAt(0)))
        // a page past the end adds nothing and ends paging
        c.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
        // "No More Data" is the footer text the refresh layout shows once paging has ended.
        AppRun.idleUntil { texts(c.window.decorView).contains("No More Data") }
        assertEquals(2, rcy.adapter!!.itemCount)
        synchronized(AppRun.backend) {
            // Adds 21 checks for userId 2 in year 2019. Year option 7 is expected to select them:
            // 20 rows load, then one more.
            repeat(21) { AppRun.backend.table("checks").add(mutableMapOf<String, Any>("userId" to 2, "jzgkhrq" to "2019", "jzgkhnr" to "季度考核$it", "khjg" to "合格")) }
        }
        try {
            choose(c, R.id.layout_xn, 7)
            AppRun.idleUntil { rcy.adapter!!.itemCount == 20 }
            c.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
            AppRun.idleUntil { rcy.adapter!!.itemCount == 21 }
            assertEquals(21, rcy.adapter!!.itemCount)
        } finally {
            // The rows are removed by their year tag, which only the added rows carry.
            synchronized(AppRun.backend) { AppRun.backend.table("checks").removeIf { it["jzgkhrq"] == "2019" } }
        }
    }

    /** A failed request ends the spinner with its toast; a failed page of checks is asked for again by the next load-more. */
    @Test
    fun failedLoadsEndTheSpinner() {
        // Counts the expired toasts so that each later failure must add a new one.
        val expired = { toasts().count { it == "身份信息已过期，请重新登录" } }
        signIn()
        val books = start(TsjyActivity::class.java).findViewById<SmartRefreshLayout>(R.id.srl)
        endSession()
        books.autoRefresh()
        // idle(20) advances the clock on each poll, so the spinner animation can run until the
        // layout's state returns to None.
        assertTrue(AppRun.idleUntil { idle(20); books.state == RefreshState.None && expired() == 1 })
        synchronized(AppRun.backend) {
            repeat(21) { AppRun.backend.table("checks").add(mutableMapOf<String, Any>("userId" to 2, "jzgkhrq" to "2019", "jzgkhnr" to "季度考核$it", "khjg" to "合格")) }
        }
        try {
            signIn("T2001")
            val c = start(TeacherCheckActivity::class.java)
            val rcy = c.findViewById<RecyclerView>(R.id.rcy)
            val srl = c.findViewById<SmartRefreshLayout>(R.id.srl)
            choose(c, R.id.layout_xn, 7)
            assertTrue(AppRun.idleUntil { rcy.adapter!!.itemCount == 20 })
            endSession()
            srl.autoLoadMore()
            // A second expired toast shows that this failed load-more reported its error.
            assertTrue(AppRun.idleUntil { idle(20); srl.state == RefreshState.None && expired() == 2 })
            signIn("T2001")
            // After signing in again, the next load-more asks for the page that failed and brings
            // the list to 21.
            srl.autoLoadMore()
            assertTrue(AppRun.idleUntil { idle(20); rcy.adapter!!.itemCount == 21 })
        } finally {
            synchronized(AppRun.backend) { AppRun.backend.table("checks").removeIf { it["jzgkhrq"] == "2019" } }
        }
    }

    @Test
    fun borrowedBooks() {
        signIn()
        val b = start(TsjyActivity::class.java)
        lay(b.window.decorView)
        val rows = b.findViewById<RecyclerView>(R.id.rcy)
        // The first loan row is expected to read as title, status, and then the borrow and due
        // labels, each followed by its date.
        assertEquals(listOf("算法导论", "借阅中", "借阅日期：", "2026-11-20", "应还日期：", "2026-12-20"), texts(rows.getChildAt(0)))
        // The second loan is shown as overdue, "已逾期".
        assertEquals("已逾期", texts(rows.getChildAt(1))[1])
    }
}
