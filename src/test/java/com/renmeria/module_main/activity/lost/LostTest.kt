/*
 * Robolectric tests for the lost-and-found screens: the tabbed list with one fragment per type,
 * paging, refresh and a full-screen picture viewer; search with stored history; posting with
 * picture picking and an agreement; and the user's own posts with edit and delete. A load-more
 * that fails with the session ended must stop its spinner, and the next one must load the rows the
 * failed one missed. Extra rows are added to the backend's lost table under its lock and removed
 * in finally blocks. frame() moves the main looper on by a second, so posted and delayed work runs
 * and click debouncing lets the next tap through.
 */
package com.renmeria.module_main.activity.lost

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.lxj.xpopup.core.ImageViewerPopupView
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.activity.LostActivity
import com.renmeria.module_main.activity.lost.activity.LostAddActivity
import com.renmeria.module_main.activity.lost.activity.LostSearchActivity
import com.renmeria.module_main.activity.lost.activity.MyLostActivity
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.activity.lost.fragment.LostListFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renmeria.module_main.fragment.pull
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talrirex.AppRun
import com.talrirex.AppTest
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

class LostTest : AppTest() {
    /**
     * A getter, so each use reads AppRun.backend anew.
     */
    private val db get() = AppRun.backend

    private fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Prefers the text Robolectric recorded for the latest toast. If that is null or empty, it
     * falls back to the first TextView in the toast's own view, and it returns null when no toast
     * was shown.
     */
    private fun toast(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast()?.ifEmpty { null } ?: views<TextView>(it.view).firstOrNull()?.text?.toString() }

    /**
     * Returns the view itself, then its descendants in depth-first order; a null view gives an
     * empty list.
     */
    private fun all(v: View?): List<View> = listOfNotNull(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: listOf())

    private inline fun <reified T : View> views(v: View?): List<T> = all(v).filterIsInstance<T>()

    /** Taps the text [s] in the latest popup. */
    private fun popupTap(s: String) = views<TextView>(ShadowDialog.getLatestDialog().window!!.decorView).first { it.text == s }.performClick()

    /** Lays [rcy] out at a phone's width so that its rows have holders. */
    private fun lay(rcy: RecyclerView) {
        // Unlike an open height, a fixed 4000 px gives the list room for enough rows to have
        // holders.
        rcy.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rcy.layout(0, 0, 1080, 4000)
    }

    /**
     * Only lists backed by a BaseQuickAdapter work here; any other adapter fails the cast.
     */
    private fun data(rcy: RecyclerView) = (rcy.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data

    private fun contents(rcy: RecyclerView) = data(rcy).map { (it as LostBean).content }

    /**
     * Picks the list fragment by its "type" argument. first throws when no fragment matches, and
     * requireView throws when its view is not created yet.
     */
    private fun tab(a: Activity, type: Int): View = (a as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<LostListFragment>().first { it.requireArguments().getInt("type") == type }.requireView()

    private fun fragmentList(a: Activity, type: Int): RecyclerView = tab(a, type).findViewById(R.id.rcy)

    /**
     * Adds n type-1 posts by user 3 and returns the same map objects, so removeAll later matches
     * them.
     */
    private fun addPosts(n: Int, content: (Int) -> String): List<Map<String, Any?>> = synchronized(db) {
        // Ids run from 9001 to 9000 + n, and the minute in createTime is the index, so post 5 gets
        // minute 05.
        val rows = (1..n).map { mutableMapOf<String, Any?>("id" to 9000L + it, "userId" to 3L, "types" to 1L, "content" to content(it),
            "image" to "@/profile/lost/1.png", "status" to "1", "createTime" to "2026-11-01 10:%02d:00".format(it)) }
        db.table("lost").addAll(rows)
        rows
    }

    private fun search(a: Activity, text: String) {
        // Setting the text alone does nothing; the IME search action runs the search.
        a.findViewById<EditText>(R.id.edt_search).apply { setText(text) }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun listsShowEachTypePagedAndPicturesOpenFullScreen() {
        signIn()
        // Twenty added posts fill more than the first page of the type-1 tab.
        val added = addPosts(20) { "招领$it" }
        try {
            val a = start(LostActivity::class.java)
            val one = fragmentList(a, 1)
            assertTrue(AppRun.idleUntil { data(one).size == 20 })
            // The first rows are posts already in the backend, not the ones added here.
            assertEquals(listOf("捡到耳机一副。", "在二食堂捡到一张校园卡，请失主联系。"), contents(one).take(2))
            val srl = tab(a, 1).findViewById<SmartRefreshLayout>(R.id.srl)
            // The second page brings the list to 22.
            srl.autoLoadMore()
            assertTrue(AppRun.idleUntil { data(one).size == 22 })
            frame()
            srl.autoRefresh()
            // A refresh drops back to the first page of 20. The frame inside the condition keeps
            // the looper moving while the refresh finishes.
            assertTrue(AppRun.idleUntil { frame(); data(one).size == 20 })
            frame()
            val row = one.findViewHolderForAdapterPosition(0)!!.itemView
            // The first row is a rejected post, so it shows its state and the rejection reason.
            assertEquals(listOf("已驳回", "图片不清晰"), listOf(R.id.txt_state, R.id.txt_no_content).map { row.findViewById<TextView>(it).text.toString() })
            // Tapping the first picture of the row opens a single ImageViewerPopupView.
            row.findViewById<RecyclerView>(R.id.rcy_img).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(1, views<ImageViewerPopupView>(ShadowDialog.getLatestDialog().window!!.decorView).size)

            // The second tab holds the type-2 fragment, whose view needs a frame to be created.
            a.findViewById<TabLayout>(R.id.tab_super).getTabAt(1)!!.select()
            frame()
            val two = fragmentList(a, 2)
            assertTrue(AppRun.idleUntil { data(two).isNotEmpty() })
            // The type-2 tab holds only type-2 posts.
            assertTrue(data(two).all { (it as LostBean).types == "2" })
            assertEquals("丢失黑色雨伞一把，图书馆三楼。", contents(two)[0])
        } finally {
            synchronized(db) { db.table("lost").removeAll(added) }
        }
    }

    /** Ends the session for one load-more, which must finish its spinner; with the session back the next brings [rcy] to [size] rows. */
    private fun loadMoreFailsOnce(srl: SmartRefreshLayout, rcy: RecyclerView, size: Int) {
        // endSession hands back the session row, which is added back below so the next request
        // succeeds.
        val session = endSession()
        srl.autoLoadMore()
        // A finished spinner leaves the layout in RefreshState.None.
        assertTrue(AppRun.idleUntil { frame(); srl.state == RefreshState.None })
        synchronized(db) { db.table("sessions").add(session) }
        srl.autoLoadMore()
        assertTrue(AppRun.idleUntil { data(rcy).size == size })
    }

    @Test
    fun aFailedLoadMoreFinishesAndTheNextAsksTheSamePage() {
        signIn("20230102")
        val added = addPosts(21) { "雨伞Q$it" }
        try {
            val a = start(LostActivity::class.java)
            assertTrue(AppRun.idleUntil { data(fragmentList(a, 1)).size == 20 })
            // The retry must load the page the failed call missed. Had the failure moved the page
            // on, the retry would ask for a later page and the list could not reach 23.
            loadMoreFailsOnce(tab(a, 1).findViewById(R.id.srl), fragmentList(a, 1), 23)
            // an answer that lands after the tab's view is gone is taken without an error (on a device, a crash)
            val errors = mutableListOf<Throwable>()
            // Collects errors RxJava could not deliver, which would otherwise go to its default
            // handler.
            RxJavaPlugins.setErrorHandler { errors += it }
            try {
                val f = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<LostListFragment>().first()
                // pull() starts a request whose answer arrives only after the fragment is removed
                // on the next line.
                f.requireView().findViewById<SmartRefreshLayout>(R.id.srl).pull()
                // commitNow removes the fragment and its view at once, before the answer lands.
                a.supportFragmentManager.beginTransaction().remove(f).commitNow()
                AppRun.idleUntil(1000) { false }
                assertEquals(emptyList<Throwable>(), errors)
            } finally {
                // Resets the handler so later tests get RxJava's default behaviour.
                RxJavaPlugins.setErrorHandler(null)
            }
            val s = start(LostSearchActivity::class.java, android.content.Intent().putExtra("type", 1))
            search(s, "雨伞Q")
            assertTrue(AppRun.idleUntil { data(s.findViewById(R.id.rcy_content)).size == 20 })
            // Search and my-posts pages follow the same rule of retrying the missed page on their
            // own lists.
            loadMoreFailsOnce(s.findViewById(R.id.srl), s.findViewById(R.id.rcy_content), 21)
            val m = start(MyLostActivity::class.java)
            assertTrue(AppRun.idleUntil { data(m.findViewById(R.id.rcy)).size == 20 })
            loadMoreFailsOnce(m.findViewById(R.id.srl), m.findViewById(R.id.rcy), 22)
        } finally {
            synchronized(db) { db.table("lost").removeAll(added) }
        }
    }

    @Test
    fun searchWithinTypeKeepsHistoryAndANewSearchStartsAtPageOne() {
        signIn()
        val added = addPosts(21) { "雨伞Q$it" }
        try {
            val a = start(LostSearchActivity::class.java, android.content.Intent().putExtra("type", 1))
            val rcy = a.findViewById<RecyclerView>(R.id.rcy_content)
            // The broad term matches more than one page, and the load-more below finds only added
            // posts.
            search(a, "雨伞")
            assertTrue(AppRun.idleUntil { data(rcy).size == 20 })
            a.findViewById<SmartRefreshLayout>(R.id.srl).autoLoadMore()
            assertTrue(AppRun.idleUntil { data(rcy).size == 21 })
            assertTrue(contents(rcy).all { it.startsWith("雨伞Q") })
            // "雨伞Q1" matches Q1 and Q10 to Q19, 11 posts, all on the first page; the size of 11
            // shows the new search did not append to the old list.
            search(a, "雨伞Q1")
            assertTrue(AppRun.idleUntil { data(rcy).size == 11 })

            // A fresh search screen reads the stored history, newest term first.
            val b = start(LostSearchActivity::class.java, android.content.Intent().putExtra("type", 1))
            val history = b.findViewById<RecyclerView>(R.id.rcy_record)
            assertEquals(listOf("雨伞Q1", "雨伞"), data(history))
            frame()
            // Tapping a history entry fills the box with it and runs that search again.
            history.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            val rcyB = b.findViewById<RecyclerView>(R.id.rcy_content)
            assertTrue(AppRun.idleUntil { data(rcyB).size == 20 })
            assertEquals("雨伞", b.findViewById<EditText>(R.id.edt_search).text.toString())
            // Deleting history empties the list and the stored value under lostSearchData.
            b.findViewById<View>(R.id.txt_record_del).performClick()
            assertEquals(0, data(history).size)
            assertEquals("", SPUtils.getInstance().getString("lostSearchData"))
        } finally {
            synchronized(db) { db.table("lost").removeAll(added) }
        }
    }

    /**
     * Taps the add tile: PictureSelector records the start of its own gallery (PictureSelectorSupporterActivity) and
     * keeps the app's compress engine and result listener in its config; the files are handed to those as the
     * library does after a pick (compress, set compressPath, then the result). PictureSelector drops an open within
     * 600 ms of SystemClock, which Robolectric restarts per test, so its last time is cleared.
     */
    private fun pick(a: LostAddActivity, n: Int): List<String> {
        // Sets the library's static last-click time to 0 so the open is not dropped.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        frame()
        val rcy = a.findViewById<RecyclerView>(R.id.rcy)
        // The add tile is the grid's last cell.
        rcy.findViewHolderForAdapterPosition(rcy.adapter!!.itemCount - 1)!!.itemView.performClick()
        assertEquals(PictureSelectorSupporterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val config = SelectorProviders.getInstance().selectorConfig
        // Each file gets 64 bytes whose pattern depends on its index, so no two files have the
        // same content.
        val files = (1..n).map { File(a.cacheDir, "lost$it.png").apply { writeBytes(ByteArray(64) { b -> (b * it).toByte() }) } }
        val compressed = HashMap<String, String?>()
        // The callback records each source's compressed output, keyed by the source.
        config.compressFileEngine.onStartCompress(a, ArrayList(files.map { Uri.fromFile(it) })) { src, out -> compressed[src] = out }
        // Compression finishes off the test thread, so this waits for all n results.
        assertTrue(AppRun.idleUntil { compressed.size == n })
        val before = data(rcy).size
        config.onResultCallListener.onResult(ArrayList(files.mapIndexed { i, f ->
            LocalMedia().apply { path = f.path; compressPath = compressed.values.elementAtOrNull(i) } }))
        // The grid changes size only once the picked pictures are uploaded and added.
        assertTrue(AppRun.idleUntil { data(rcy).size != before })
        return data(rcy).map { it as String }
    }

    @Test
    fun postNeedsContentPictureAndAgreementThenSavesAndShows() {
        signIn()
        val a = start(LostAddActivity::class.java)
        val count = synchronized(db) { db.table("lost").size }
        val submit = a.findViewById<View>(R.id.btn_submit)
        // Moves time on past the button's debounce, taps submit, waits briefly, then reads the
        // toast.
        fun refused(): String? { frame(); submit.performClick(); AppRun.idleUntil(300) { false }; return toast() }
        assertEquals("请输入内容", refused())
        // The spaces around the text are trimmed by the time the post is stored.
        a.findViewById<EditText>(R.id.edt_content).setText(" 丢了蓝色水杯 ")
        assertEquals("至少上传一张图片", refused())
        val grid = pick(a, 2)
        // Two uploaded pictures plus the add tile, which the adapter holds as "0".
        assertEquals(3, grid.size)
        assertEquals("0", grid.last())
        // Uploaded pictures are held as URLs under the backend host.
        assertTrue(grid.take(2).all { it.startsWith(db.host() + "dev-api/") })
        assertEquals("请勾选协议", refused())
        // None of the refused submits stored a row.
        assertEquals(count, synchronized(db) { db.table("lost").size })

        // The agreement text carries a ClickableSpan; calling its onClick opens the rules page in
        // WebViewActivity with its title.
        val agreement = a.findViewById<TextView>(R.id.txt_agreement)
        (agreement.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java)[0].onClick(agreement) }
        assertTrue(AppRun.idleUntil { shadowOf(a).peekNextStartedActivity()?.component?.className == WebViewActivity::class.java.name })
        assertEquals("失物招领发布须知", shadowOf(a).nextStartedActivity.getStringExtra("title"))

        // The test then expects the saved post to have type 2.
        a.findViewById<View>(R.id.layout_project).performClick()
        a.findViewById<CheckBox>(R.id.cb).isChecked = true
        frame()
        submit.performClick()
        try {
            assertTrue(AppRun.idleUntil { a.isFinishing })
            assertEquals("发布成功，等待审核", toast())
            // The stored row has type 2, the trimmed content, the two picture URLs joined by
            // commas, the signed-in user and status "0".
            val row = synchronized(db) { db.table("lost").last() }
            assertEquals(listOf("2", "丢了蓝色水杯", grid.take(2).joinToString(","), "1", "0"),
                listOf("types", "content", "image", "userId", "status").map { row[it].toString() })
            val lists = start(LostActivity::class.java)
            lists.findViewById<TabLayout>(R.id.tab_super).getTabAt(1)!!.select()
            frame()
            val two = fragmentList(lists, 2)
            // The new post is first in the type-2 tab.
            assertTrue(AppRun.idleUntil { contents(two).firstOrNull() == "丢了蓝色水杯" })
        } finally {
            // Removed by content, since the post's id is not known to the test.
            synchronized(db) { db.table("lost").removeIf { it["content"] == "丢了蓝色水杯" } }
        }
    }

    @Test
    fun myPostsShowStateEditAndDeleteAfterConfirm() {
        signIn()
        // A rejected type-2 post of user 1 with a reason. The test expects it as the first row.
        val mine = mutableMapOf<String, Any?>("id" to 8800L, "userId" to 1L, "types" to 2L, "content" to "捡到钥匙", "image" to "@/profile/lost/4.png",
            "status" to "2", "rejectContent" to "描述不全", "createTime" to "2099-01-01 08:00:00")
        synchronized(db) { db.table("lost").add(mine) }
        try {
            val a = start(MyLostActivity::class.java)
            val rcy = a.findViewById<RecyclerView>(R.id.rcy)
            assertTrue(AppRun.idleUntil { data(rcy).size >= 2 })
            // The page lists only user 1's posts.
            assertTrue(data(rcy).all { (it as LostBean).userId == 1 })
            frame()
            lay(rcy)
            // Keeps only views that are shown, so a row without a rejection reason gives two texts
            // instead of three.
            fun texts(i: Int) = listOf(R.id.txt_state, R.id.txt_no_content, R.id.txt_content)
                .map { rcy.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(it) }.filter { it.isShown }.map { it.text.toString() }
            assertEquals(listOf("已驳回", "描述不全", "捡到钥匙"), texts(0))
            assertEquals(listOf("待审批", "丢失黑色雨伞一把，图书馆三楼。"), texts(1))

            rcy.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_edit).performClick()
            // The row's edit icon opens a popup whose entries are matched by text.
            popupTap("编辑")
            val edit = next() as LostAddActivity
            val content = edit.findViewById<EditText>(R.id.edt_content)
            assertEquals("捡到钥匙", content.text.toString())
            // The edit screen colours the type field for the post being edited.
            assertEquals(edit.getColor(R.color.color_11a66a), edit.findViewById<TextView>(R.id.txt_project).currentTextColor)
            content.setText("捡到一串钥匙")
            edit.findViewById<CheckBox>(R.id.cb).isChecked = true
            frame()
            edit.findViewById<View>(R.id.btn_submit).performClick()
            assertTrue(AppRun.idleUntil { edit.isFinishing })
            // Saving writes into the same map: status is reset to "0", the reason is cleared and
            // the picture is kept.
            synchronized(db) { assertEquals(listOf("捡到一串钥匙", "0", null, "@/profile/lost/4.png"),
                listOf(mine["content"], mine["status"], mine["rejectContent"], mine["image"])) }

            frame()
            lay(rcy)
            rcy.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_edit).performClick()
            popupTap("删除")
            // button1 is the dialog's positive button, confirming the delete.
            ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
            assertTrue(AppRun.idleUntil { data(rcy).none { (it as LostBean).id == 8800 } })
            assertEquals("删除成功", toast())
            // The post is gone from the backend, not just from the list.
            assertTrue(synchronized(db) { db.table("lost").none { it["id"] == 8800L } })
        } finally {
            // Removes the row again in case the test failed before the delete.
            synchronized(db) { db.table("lost").remove(mine) }
        }
    }
}
