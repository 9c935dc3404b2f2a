package com.renmeria.module_main.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.MainActivity
import com.renmeria.module_main.activity.NewsListActivity
import com.renmeria.module_main.adapter.NewsAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talrirex.AppRun
import com.talrirex.AppTest
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class NewsFragmentTest : AppTest() {
    @Before
    fun utils() = freshUtils()

    /**
     * Takes the next activity start that Robolectric recorded, so each call consumes one start.
     * Gives its short class name and its type, title and content extras; the !! fails the test
     * when nothing was started.
     */
    private fun opened() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity!!.let {
        listOf(it.component!!.shortClassName.substringAfterLast('.'), it.getStringExtra("type"), it.getStringExtra("title"), it.getStringExtra("content"))
    }

    @Test
    fun tabsPerTypeShowTheFourFormsNewestFirstAndOpen() {
        signIn()
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.bb_news).performClick()
        // A condition that never holds turns idleUntil into a fixed wait: it runs the looper for
        // the whole second.
        AppRun.idleUntil(1000) { false }
        val news = main.supportFragmentManager.fragments.first { it is NewsFragment } as NewsFragment
        assertEquals(5, news.requireView().findViewById<SlidingTabLayout>(R.id.tab).tabCount)
        fun list(type: Int): RecyclerView {
            // Tabs are found by their type argument, not by their order among the child fragments.
            val f = news.childFragmentManager.fragments.first { it.requireArguments().getInt("type") == type }
            val rcy = f.requireView().findViewById<RecyclerView>(R.id.rcy)
            AppRun.idleUntil { (rcy.adapter as NewsAdapter).data.isNotEmpty() }
            return rcy
        }
        val rcy = list(3)
        val data = (rcy.adapter as NewsAdapter).data
        assertEquals(listOf("学校召开年度工作会议", "校运会圆满落幕", "新图书馆启用", "招生简章发布"), data.map { it.noticeTitle })
        // Each of the four notices is expected in its own item layout: view types 1 to 4, in list
        // order.
        assertEquals(listOf(1, 2, 3, 4), data.indices.map { rcy.adapter!!.getItemViewType(it) })
        val first = rcy.item(0)
        assertEquals("2026-12-12", first.findViewById<TextView>(R.id.txt_time).text.toString())
        assertEquals("全年工作总结与部署", first.findViewById<TextView>(R.id.txt_content).text.toString())
        first.performClick()
        assertEquals(listOf("WebViewActivity", "html", "学校召开年度工作会议", "<p>会议总结了全年工作。</p>"), opened())
        rcy.item(3).performClick()
        assertTrue(opened()[3]!!.endsWith("dev-api/h5/notice-6.html"))

        news.requireView().findViewById<ViewPager>(R.id.view_page).currentItem = 1
        AppRun.idleUntil(500) { false }
        assertEquals(listOf("我校获批省级重点实验室"), (list(4).adapter as NewsAdapter).data.map { it.noticeTitle })

        // an answer that lands after the pager dropped the tab's view is taken without an error (on a device, a crash)
        val errors = mutableListOf<Throwable>()
        // Collects the errors RxJava cannot deliver instead of letting the default handler rethrow
        // them. It is reset to null in finally so later tests get the default again.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            val tab = news.childFragmentManager.fragments.first { it.requireArguments().getInt("type") == 4 }
            tab.requireView().findViewById<SmartRefreshLayout>(R.id.srl).pull()
            news.requireView().findViewById<ViewPager>(R.id.view_page).setCurrentItem(4, false)
            // Confirms the jump of several pages dropped the refreshing tab's view, so its answer
            // arrives with no view to fill.
            assertNull(tab.view)
            AppRun.idleUntil(1000) { false }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }

        // a tab whose view the pager rebuilds starts again at its first page, not at the last page it loaded
        val more = (1..15).map { mutableMapOf<String, Any?>("id" to 3000 + it, "noticeType" to 3, "noticeTitle" to "旧$it",
            "noticeContent" to "", "isUrl" to 0, "createTime" to "2020-01-%02d 08:00:00".format(it)) }
        synchronized(AppRun.backend) { AppRun.backend.table("notices").addAll(more) }
        try {
            val pager = news.requireView().findViewById<ViewPager>(R.id.view_page)
            pager.setCurrentItem(0, false)
            // Looks the tab up again on each call, because its view and list are rebuilt when the
            // pager comes back to it.
            val tab = { list(3).let { it to (it.adapter as NewsAdapter).data } }
            assertTrue(AppRun.idleUntil { tab().second.size == 14 })
            (tab().first.parent as SmartRefreshLayout).pull(more = true)
            assertTrue(AppRun.idleUntil { tab().second.size == 19 })
            // Leaving for the far tab and coming back rebuilds tab 0's view. A count of 14 means
            // it reloaded page one instead of keeping all 19 rows.
            pager.setCurrentItem(4, false)
            pager.setCurrentItem(0, false)
            AppRun.idleUntil(1000) { false }
            assertEquals(14, tab().second.size)
        } finally {
            synchronized(AppRun.backend) { AppRun.backend.table("notices").removeAll(more) }
        }
    }

    @Test
    fun noticeListPagesRefreshesAndOpensWithTitle() {
        val backend = AppRun.backend
        // Fifteen older type-1 notices. 旧通知15 at index 2 means two seeded notices sort ahead of
        // them, so 14 rows fill page one and load-more brings 17 in all, ending at 旧通知1.
        val added = (1..15).map { mutableMapOf<String, Any?>("id" to 2000 + it, "noticeType" to 1, "noticeTitle" to "旧通知$it",
            "noticeContent" to "<p>$it</p>", "isUrl" to 0, "createTime" to "2020-01-%02d 08:00:00".format(it)) }
        synchronized(backend) { backend.table("notices").addAll(added) }
        signIn()
        try {
            val list = start(NewsListActivity::class.java)
            val rcy = list.findViewById<RecyclerView>(R.id.rcy)
            val data = { (rcy.adapter as NewsAdapter).data }
            assertTrue(AppRun.idleUntil { data().size == 14 })
            assertEquals("关于寒假放假安排的通知", data()[0].noticeTitle)
            assertEquals("旧通知15", data()[2].noticeTitle)
            val srl = list.findViewById<SmartRefreshLayout>(R.id.srl)
            // a failed page ends the spinner, says why, and is asked for again by the next load-more
            failLoadMore(srl)
            srl.pull(more = true)
            assertTrue(AppRun.idleUntil { data().size == 17 })
            assertEquals("旧通知1", data().last().noticeTitle)
            // A plain refresh starts over at page one, dropping the three rows loaded later.
            srl.pull()
            assertTrue(AppRun.idleUntil { data().size == 14 })
            rcy.item(0).performClick()
            assertEquals(listOf("WebViewActivity", "html", "关于寒假放假安排的通知", "<p>寒假自1月18日起。</p>"), opened())
            rcy.item(1).performClick()
            assertTrue(opened().let { it[1] == "url" && it[3]!!.endsWith("dev-api/h5/notice-2.html") })
        } finally {
            synchronized(backend) { backend.table("notices").removeAll(added) }
        }
    }
}
