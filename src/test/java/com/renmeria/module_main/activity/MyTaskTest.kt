/*
 * Robolectric tests of MyTaskActivity's tabs: listing, searching, opening items and paging. Each
 * screen is built through an ActivityController that is kept in opened, and close pauses, stops
 * and destroys each one. list polls the fragment of the current ViewPager2 page until its
 * RecyclerView holds the expected number of rows. titles then binds each row in turn to read its
 * title. Extra backend rows are added under the backend lock and removed in finally.
 */
package com.renmeria.module_main.activity

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renmeria.lib_common.activity.ImagerViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.fragment.failLoadMore
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.talrirex.AppRun
import com.talrirex.AppTest
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class MyTaskTest : AppTest() {
    /**
     * The controllers are kept so that close can tear down every screen opened by a test.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Opens the tab [index] as MyTaskActivity.start does; destroyed after the test, which ends its fragments' bus registrations. */
    private fun open(index: Int): MyTaskActivity = Robolectric.buildActivity(MyTaskActivity::class.java,
        Intent().putExtra("index", index)).setup().also { opened += it; AppRun.idleUntil(300) { false } }.get()

    @After
    fun close() = opened.forEach { c -> listOf({ c.pause() }, { c.stop() }, { c.destroy() }).forEach { runCatching(it) } }

    /** The list of the tab shown, once it holds [n] rows; the fake clock follows real time for the refresh layout's animations. */
    private fun list(a: MyTaskActivity, n: Int): RecyclerView {
        var rcy: RecyclerView? = null
        assertTrue(AppRun.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // FragmentStateAdapter tags its fragments "f" plus the item id. With default ids that
            // equals the page position.
            val f = a.supportFragmentManager.findFragmentByTag("f" + a.findViewById<ViewPager2>(R.id.view_page).currentItem)
            rcy = f?.view?.findViewById(R.id.rcy)
            rcy?.adapter?.itemCount == n
        })
        // The assertion above guarantees that rcy was set.
        return rcy!!
    }

    /**
     * Scrolls to each position, then measures and idles, so that a view holder is bound before its
     * title is read. This way rows beyond the first screen are read too.
     */
    private fun titles(rcy: RecyclerView) = (0 until rcy.adapter!!.itemCount).map {
        rcy.scrollToPosition(it)
        rcy.measure(0, 0)
        shadowOf(Looper.getMainLooper()).idle()
        rcy.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txt_title).text.toString()
    }

    private fun search(a: MyTaskActivity, text: String) {
        // Firing the IME search action is how the screen is told to search.
        a.findViewById<EditText>(R.id.edt_search).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    /**
     * nextStartedActivity on this shadow removes the intent it returns, so each read below sees
     * the next start.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    @Test
    fun listsSearchAndOpenItems() {
        signIn()
        val wait = open(0)
        assertEquals(listOf("奖学金申请审核", "宿舍调换确认", "社团活动场地申请"), titles(list(wait, 3)))
        search(wait, "宿舍")
        list(wait, 1).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(started.nextStartedActivity.getStringExtra("content")!!.endsWith("/h5/task-2.html"))
        assertEquals(listOf("请假申请", "成绩复核申请"), titles(list(open(1), 2)))
        val applied = open(2)
        assertEquals(2, list(applied, 2).adapter!!.itemCount)
        search(applied, "请假")
        val item = list(applied, 1).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("当前节点处理人：王芳", item.findViewById<TextView>(R.id.txt_node_user).text)
        item.findViewById<TextView>(R.id.txt_sel).performClick()
        assertEquals(ImagerViewActivity::class.java.name, started.nextStartedActivity.component!!.className)
        item.performClick()
        assertTrue(started.nextStartedActivity.getStringExtra("content")!!.endsWith("/h5/apply-1001.html"))

        // answers that land after the screens closed are taken without an error (on a device, a crash)
        val errors = mutableListOf<Throwable>()
        // Collects errors that RxJava cannot deliver. Resetting the handler in finally restores
        // the default behaviour for other tests.
        RxJavaPlugins.setErrorHandler { errors += it }
        try {
            search(applied, "申请")
            // The screens are destroyed while the search request is still in flight.
            close()
            AppRun.idleUntil(1000) { false }
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            RxJavaPlugins.setErrorHandler(null)
        }
    }

    @Test
    fun waitingListPagesAndASearchStartsAgainAtPageOne() {
        val b = AppRun.backend
        // Adds 21 active tasks of type 1 for userId 2. Their createTime seconds run from 11 to 31.
        val added = (1..21).map { mutableMapOf<String, Any>("id" to 9000 + it, "userId" to 2, "type" to 1, "isExpire" to 0,
            "subject" to "批改作业$it", "createTime" to "2026-11-01T08:00:${10 + it}.000") }
        synchronized(b) { b.table("tasks").addAll(added) }
        try {
            signIn("T2001")
            val a = open(0)
            // The first page shows 20 rows.
            list(a, 20)
            // a failed page ends the spinner, says why, and is asked for again by the next load-more
            val srl = a.findViewById<SmartRefreshLayout>(R.id.srl)
            failLoadMore(srl)
            srl.autoLoadMore()
            // The load-more brings the total to 22 (the 21 added rows plus one more), and the last
            // row is the oldest added task.
            assertEquals("批改作业1", titles(list(a, 22)).last())
            search(a, "期末")
            assertEquals(listOf("期末试卷审核"), titles(list(a, 1)))
        } finally {
            // removeAll matches the added maps by equality.
            synchronized(b) { b.table("tasks").removeAll(added) }
        }
    }
}
