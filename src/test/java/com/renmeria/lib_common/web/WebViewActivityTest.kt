/*
 * Robolectric tests that open WebViewActivity from a plain Activity, reach the system WebView
 * beneath the X5 wrapper and drive it through shadows. The three cases cover an app page with its
 * menu (collect, copy, open in browser), script injection with the APP JavaScript interface and
 * image viewer, and an HTML page with its title and history navigation. freshUtils runs before
 * each test.
 */
package com.renmeria.lib_common.web

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.renmeria.lib_common.R
import com.renmeria.lib_common.activity.ImagerViewActivity
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.fragment.freshUtils
import com.renmeria.module_main.fragment.idle
import com.renmeria.module_main.fragment.toast
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** X5 finds no TBS core here and runs on the system WebView, which Robolectric shadows. */
class WebViewActivityTest : AppTest() {
    @Before
    fun utils() = freshUtils()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * campus.host is joined to the path as it is, so it must end with a slash.
     */
    private val url get() = System.getProperty("campus.host") + "dev-api/h5/repair.html"

    /** Starts the page from a screen, as the app does. */
    private fun open(starter: (Context) -> Unit): Pair<WebViewActivity, android.webkit.WebView> {
        starter(Robolectric.buildActivity(android.app.Activity::class.java).setup().get())
        val a = next() as WebViewActivity
        idle(50)
        // The X5 WebView is the first child of flWebView, and its view property is the system
        // WebView the shadows work on.
        val x5 = a.findViewById<FrameLayout>(R.id.flWebView).getChildAt(0) as com.tencent.smtt.sdk.WebView
        return a to x5.view as android.webkit.WebView
    }

    private fun menu(a: WebViewActivity): View {
        idle(700)
        a.findViewById<View>(R.id.iv_more).performClick()
        // Each call opens a new menu dialog and returns its content, which is why every menu
        // action below calls menu again.
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    @Test
    fun appPageLoadsAndItsMenuCollectsCopiesAndOpensInBrowser() {
        signIn()
        val backend = AppRun.backend
        // The 8 passed here is the tag id the collect row must carry.
        val (a, web) = open { WebViewActivity.startApp(it, url, 8) }
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.iv_more).visibility)
        try {
            val collect = menu(a).findViewById<TextView>(R.id.txt_collect)
            assertEquals(View.VISIBLE, collect.visibility)
            collect.performClick()
            assertTrue(AppRun.idleUntil { synchronized(backend) { backend.table("collects").any { "${it["tagId"]}" == "8" && "${it["userId"]}".toDouble() == 1.0 } } })
            toast("收藏成功")
        } finally {
            // The finally block removes the row even when an assertion fails, so later tests find
            // no leftover collect.
            synchronized(backend) { backend.table("collects").removeIf { "${it["tagId"]}" == "8" } }
        }
        menu(a).findViewById<View>(R.id.txt_copy).performClick()
        toast("已复制到剪贴板")
        assertEquals(url, (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString())
        menu(a).findViewById<View>(R.id.txt_web_open).performClick()
        val browse = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browse.action)
        assertEquals(url, browse.dataString)
    }

    @Test
    fun scriptReachesTheJsInterfaceAndATappedImageOpensFullScreen() {
        val user = signIn()
        SpUtils.dgutToken = "campus-token-1"
        val (a, web) = open { WebViewActivity.start(it, url) }
        // Started without a tag, the page offers no collect entry.
        assertEquals(View.GONE, menu(a).findViewById<View>(R.id.txt_collect).visibility)
        // Finishing the load injects a javascript: URL that wires page images to
        // window.APP.openImage.
        shadowOf(web).webViewClient.onPageStarted(web, url, null)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        val script = shadowOf(web).lastLoadedUrl
        assertTrue(script, script.startsWith("javascript:") && script.contains("window.APP.openImage("))
        val js = shadowOf(web).getJavascriptInterface("APP") as WebJsInterface
        assertEquals("campus-token-1", js.getToken())
        assertEquals(user.userName, js.getUid())
        // Spaces around the number are trimmed: " 10086 " dials tel:10086.
        js.callPhone(" 10086 ")
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)
        // Once a page on another host starts, getToken returns an empty string.
        shadowOf(web).webViewClient.onPageStarted(web, "https://other.example/page.html", null)
        assertEquals("", js.getToken())
        js.openImage("http://h/b.png", arrayOf("http://h/a.png", "http://h/b.png"))
        // The tapped image's url, not the first one in the array, goes to the viewer.
        val image = next() as ImagerViewActivity
        assertEquals("http://h/b.png", image.intent.getStringExtra("url"))
    }

    @Test
    fun htmlLoadsWithItsTitleAndBackForwardFollowHistory() {
        signIn()
        val (a, web) = open { WebViewActivity.start(it, "标题", "<p>正文</p>") }
        assertEquals("<p>正文</p>", shadowOf(web).lastLoadDataWithBaseURL.data)
        assertEquals("标题", a.findViewById<TextView>(R.id.tv_tab_title).text.toString())
        assertEquals(View.GONE, a.findViewById<View>(R.id.iv_more).visibility)
        // History is about:blank then url; back and forward step between them, the back key steps
        // back again, and at the first entry onBackPressed finishes the screen.
        shadowOf(web).pushEntryToHistory("about:blank")
        shadowOf(web).pushEntryToHistory(url)
        a.findViewById<View>(R.id.iv_bottom_back).performClick()
        assertEquals("about:blank", web.originalUrl)
        a.findViewById<View>(R.id.iv_bottom_go).performClick()
        assertEquals(url, web.originalUrl)
        a.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("about:blank", web.originalUrl)
        a.onBackPressed()
        assertTrue(a.isFinishing)
    }
}
