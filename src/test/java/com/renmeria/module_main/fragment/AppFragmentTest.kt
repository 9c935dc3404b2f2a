/*
 * Package-wide test helpers, followed by tests of the app tab of MainActivity. The helpers fire
 * the refresh or load-more listener the screen set, advance the main looper, force a failed
 * load-more, bind RecyclerView rows for clicking, and read shown toasts. AppFragmentTest opens the
 * app tab and waits until the all-apps list has data. It then drives collecting, paged lists,
 * management mode, search history and the routing of each app's click. Tests that change the
 * shared backend tables undo the change in finally, locking AppRun.backend as they do.
 */
package com.renmeria.module_main.fragment

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.*
import com.renmeria.module_main.activity.lost.activity.LostActivity
import com.renmeria.module_main.activity.schedule.StudentScheduleActivity
import com.renmeria.module_main.activity.schedule.TeacherScheduleActivity
import com.renmeria.module_main.adapter.AppAdapter
import com.renmeria.module_main.adapter.SearchHistoryAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Pull-to-refresh / load-more as the layout's gestures end: the listener the screen set. */
fun SmartRefreshLayout.pull(more: Boolean = false) {
    // Reads the listener from SmartRefreshLayout's private field by reflection and calls it
    // directly, so no drag gesture is needed. If the screen set no listener, the cast of null
    // throws.
    val f = SmartRefreshLayout::class.java.getDeclaredField(if (more) "mLoadMoreListener" else "mRefreshListener")
    f.isAccessible = true
    if (more) (f.get(this) as OnLoadMoreListener).onLoadMore(this) else (f.get(this) as OnRefreshListener).onRefresh(this)
}

/**
 * Moves the main looper's clock forward by ms, running every task that falls due in that time.
 */
fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** One load-more with the session ended at the stand-in: it must end its spinner and say why; then the session is back. */
fun AppTest.failLoadMore(srl: SmartRefreshLayout) {
    val session = endSession()
    srl.autoLoadMore()
    // Each poll first idles 20 ms. The spinner must be back to None and the expiry toast must have
    // been shown.
    assertTrue(AppRun.idleUntil { idle(20); srl.state == RefreshState.None && "身份信息已过期，请重新登录" in toasts() })
    synchronized(AppRun.backend) { AppRun.backend.table("sessions").add(session) }
}

fun RecyclerView.item(i: Int): View {
    // Lets pending layout posts run before checking whether row i is bound.
    idle(100)
    // An unbound row gets a full 1080x1920 measure and layout of the root, which makes the
    // RecyclerView bind on-screen rows. The !! still throws if row i lies beyond that height.
    if (findViewHolderForAdapterPosition(i) == null) rootView.run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }
    return findViewHolderForAdapterPosition(i)!!.itemView
}

/** utilcode shows its text in a custom view's android.R.id.message. */
fun toasts() = shadowOf(RuntimeEnvironment.getApplication()).shownToasts.map {
    // A toast without a view falls back to the text of the latest toast, not its own.
    it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/**
 * The failure message lists every toast text seen, to show what appeared instead.
 */
fun toast(text: String) = assertTrue("$text not in ${toasts()}", AppRun.idleUntil { text in toasts() })

/** utilcode keeps the Application (and its activity list) it was first handed: give it this test's. */
fun freshUtils() = Utils.init(RuntimeEnvironment.getApplication())

class AppFragmentTest : AppTest() {
    // The backend's tables are shared across tests, so every read or write here holds its lock.
    private val backend = AppRun.backend

    @Before
    fun utils() = freshUtils()

    private fun appTab(): Activity {
        val main = start(MainActivity::class.java)
        main.findViewById<View>(R.id.bb_app).performClick()
        // The safe calls cover a missing view or an adapter of another type, and both keep the
        // wait going.
        AppRun.idleUntil { (main.findViewById<RecyclerView>(R.id.rcy_all)?.adapter as? BaseQuickAdapter<*, *>)?.data?.isNotEmpty() == true }
        return main
    }

    private fun apps(a: Activity, id: Int) = (a.findViewById<RecyclerView>(id).adapter as AppAdapter).data

    private fun collected(tag: Int) = synchronized(backend) {
        // Values are compared as doubles after toString, so a stored 8 or 8.0 both match tag 8.
        // User 1 is the account that signIn() with no argument uses in these tests.
        backend.table("collects").any { it["userId"].toString().toDouble() == 1.0 && it["tagId"].toString().toDouble() == tag.toDouble() }
    }

    private fun uncollect(tag: Int) = synchronized(backend) {
        // removeIf drops every matching row, which also covers duplicates.
        backend.table("collects").removeIf { it["userId"].toString().toDouble() == 1.0 && it["tagId"].toString().toDouble() == tag.toDouble() }
    }

    // Pops the next started intent, or null when none is queued.
    private fun started(): android.content.Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun appsLoadRefreshAndLongPressCollects() {
        signIn()
        val main = appTab()
        val all = main.findViewById<RecyclerView>(R.id.rcy_all).adapter!!
        // Waits for 2 collected apps, 8 hot apps and 4 groups in the all-apps list.
        assertTrue(AppRun.idleUntil { apps(main, R.id.rcy_collect).size == 2 && apps(main, R.id.rcy_hot).size == 8 && all.itemCount == 4 })
        assertEquals(listOf("图书借阅", "失物招领"), apps(main, R.id.rcy_collect).map { it.name })
        assertEquals(View.GONE, main.findViewById<TextView>(R.id.txt_no_collect).visibility)
        try {
            val hot = main.findViewById<RecyclerView>(R.id.rcy_hot)
            val pos = apps(main, R.id.rcy_hot).indexOfFirst { it.id == 8 }
            // The first long press adds the collect, and the second reports a duplicate instead of
            // adding another row.
            hot.item(pos).performLongClick()
            toast("收藏成功")
            assertTrue(collected(8))
            hot.item(pos).performLongClick()
            toast("已收藏，请勿重复收藏")
            main.findViewById<SmartRefreshLayout>(R.id.srl).pull()
            // Collections only show the new app after a refresh, which brings them from 2 to 3.
            assertTrue(AppRun.idleUntil { apps(main, R.id.rcy_collect).size == 3 })
        } finally {
            // Puts the collects table back to its state before the test.
            uncollect(8)
        }
    }

    @Test
    fun emptyCollectionShowsNoneText() {
        signIn("T2001")
        val main = appTab()
        assertTrue(AppRun.idleUntil { main.findViewById<TextView>(R.id.txt_no_collect).visibility == View.VISIBLE })
    }

    @Test
    fun moreOpensPagedListAndEditModeRemoves() {
        // Adds 55 apps of type 5, so the hot row and its full list have more than one page to
        // show.
        val added = (1..55).map { mutableMapOf<String, Any?>("id" to 1000 + it, "name" to "热门$it", "label" to "测试", "types" to listOf(5), "appClickType" to 3, "appClickTag" to "none") }
        synchronized(backend) { backend.table("apps").addAll(added) }
        signIn()
        try {
            val main = appTab()
            // 11 entries are expected, the last of them the isMore item at index 10.
            assertTrue(AppRun.idleUntil { apps(main, R.id.rcy_hot).size == 11 })
            assertTrue(apps(main, R.id.rcy_hot).last().isMore)
            main.findViewById<RecyclerView>(R.id.rcy_hot).item(10).performClick()
            val list = next() as AppListActivity
            assertEquals("热门事项", list.findViewById<TextView>(R.id.tv_tab_title).text.toString())
            // The first page holds 50 apps.
            assertTrue(AppRun.idleUntil { apps(list, R.id.rcy).size == 50 })
            // a failed page ends the spinner, says why, and is asked for again by the next load-more
            val srl = list.findViewById<SmartRefreshLayout>(R.id.srl)
            failLoadMore(srl)
            srl.pull(more = true)
            // The retried page brings the list to 63, so the failed page was asked for again and
            // not skipped.
            assertTrue(AppRun.idleUntil { apps(list, R.id.rcy).size == 63 })
        } finally {
            // removeAll drops the added rows so later tests see the original apps.
            synchronized(backend) { backend.table("apps").removeAll(added) }
        }
        val main = appTab()
        main.findViewById<View>(R.id.txt_collect_more).performClick()
        val mine = next() as AppListActivity
        assertTrue(AppRun.idleUntil { apps(mine, R.id.rcy).size == 2 })
        val manage = mine.findViewById<TextView>(R.id.tv_right)
        // Entering management mode relabels the button and shows a delete icon on each row.
        manage.performClick()
        assertEquals("退出管理", manage.text.toString())
        val rcy = mine.findViewById<RecyclerView>(R.id.rcy)
        assertEquals(View.VISIBLE, rcy.item(0).findViewById<View>(R.id.img_del).visibility)
        try {
            // In management mode a tap removes the row, here 图书借阅 with tag 1. The list drops it at
            // once, and the collect row is removed on the backend afterwards, which is why that is
            // awaited.
            rcy.item(0).performClick()
            assertEquals(listOf("失物招领"), apps(mine, R.id.rcy).map { it.name })
            assertTrue(AppRun.idleUntil { !collected(1) })
        } finally {
            // Re-adds the tag-1 collect at index 0, so the collected order is again 图书借阅 before
            // 失物招领.
            synchronized(backend) { if (!collected(1)) backend.table("collects").add(0, mutableMapOf<String, Any?>("userId" to 1, "type" to 1, "tagId" to 1, "createTime" to "2026-12-01 10:00:00")) }
        }
    }

    @Test
    fun searchListsMatchesKeepsHistoryThatRerunsAndClears() {
        signIn()
        appTab().findViewById<View>(R.id.txt_search).performClick()
        val search = next() as AppSearchActivity
        val content = search.findViewById<RecyclerView>(R.id.rcy_content)
        // The keyword is padded with spaces. History later shows plain "课表", so the keyword is
        // trimmed before it is saved.
        search.findViewById<EditText>(R.id.edt_search).run { setText(" 课表 "); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        assertTrue(AppRun.idleUntil { (content.adapter as AppAdapter).data.size == 2 })
        assertEquals(listOf("学生课表", "教师课表"), (content.adapter as AppAdapter).data.map { it.name })
        // The history block is hidden while results are shown.
        assertEquals(View.GONE, search.findViewById<View>(R.id.layout_record).visibility)
        search.findViewById<EditText>(R.id.edt_search).run { setText("成绩"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // No assertion is made here. This search only adds a second history entry.
        AppRun.idleUntil { (content.adapter as AppAdapter).data.size == 1 }

        val again = start(AppSearchActivity::class.java)
        val record = again.findViewById<RecyclerView>(R.id.rcy_record)
        // A fresh search screen reads history from SPUtils, newest first.
        assertEquals(listOf("成绩", "课表"), (record.adapter as SearchHistoryAdapter).data)
        // Row 1 is "课表", and tapping it reruns that search, so the 2 matches return.
        record.item(1).performClick()
        val content2 = again.findViewById<RecyclerView>(R.id.rcy_content)
        assertTrue(AppRun.idleUntil { (content2.adapter as AppAdapter).data.size == 2 })
        again.findViewById<View>(R.id.txt_record_del).performClick()
        assertEquals(0, record.adapter!!.itemCount)
        // Clearing leaves an empty string under appSearchData, not a missing key.
        assertEquals("", SPUtils.getInstance().getString("appSearchData"))
    }

    @Test
    fun openingFollowsClickType() {
        signIn()
        val main = appTab()
        val all = main.findViewById<RecyclerView>(R.id.rcy_all)
        val opened = mutableMapOf<String, String?>()
        // Drains intents left from startup so each click reads only its own.
        while (started() != null) Unit
        for (g in 0 until all.adapter!!.itemCount) {
            val inner = all.item(g).findViewById<RecyclerView>(R.id.rcy)
            for (i in 0 until inner.adapter!!.itemCount) {
                // Reset so that the latest toast can only come from this click.
                ShadowToast.reset()
                inner.item(i).performClick()
                idle(50)
                val intent = started()
                // A started WebViewActivity is labeled with its appId and the last path part of
                // its content. For example, appId 8 and a page named repair.html give
                // "WebViewActivity8repair.html". With nothing started, the label is the toast
                // text.
                opened[(inner.adapter as AppAdapter).data[i].name] = intent?.component?.className?.substringAfterLast('.')
                    ?.let { if (it == "WebViewActivity") it + intent!!.getIntExtra("appId", 0) + intent.getStringExtra("content")!!.substringAfterLast('/') else it }
                    ?: ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            }
        }
        // All twelve apps, keyed by name, with the screen they open or the toast they show.
        assertEquals(mapOf(
            "图书借阅" to TsjyActivity::class.java.simpleName, "成绩查询" to StudentScoreActivity::class.java.simpleName,
            "学生课表" to StudentScheduleActivity::class.java.simpleName, "教师课表" to TeacherScheduleActivity::class.java.simpleName,
            "教职工考核" to TeacherCheckActivity::class.java.simpleName, "失物招领" to LostActivity::class.java.simpleName,
            "日程安排" to ScheduleActivity::class.java.simpleName, "网络报修" to WebViewActivity::class.java.simpleName + "8repair.html",
            "校车时刻" to "此应用为微信小程序，请先安装微信", "企业微信" to "暂未安装该应用", "迎新服务" to "暂未开放，敬请期待！",
            "校园卡" to WebViewActivity::class.java.simpleName + "12card.html"), opened)
    }
}
