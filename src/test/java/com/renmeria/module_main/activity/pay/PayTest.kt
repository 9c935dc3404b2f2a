/*
 * Tests the campus payment screens: the pay code with its balance, refresh and paid-code success
 * page, top-up orders and their amount rules, WeChat's pay answer, and the card record list with
 * paging. Activities are built through open(), which keeps their controllers so @After can pause,
 * stop and destroy them. follow() runs whatever the app started last, and tap() adds the 600 ms
 * that the app-wide click debounce needs. Backend reads and writes go through db{} under the
 * backend's lock, and changed rows are restored in finally blocks.
 */
package com.renmeria.module_main.activity.pay

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.renmeria.module_main.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.talrirex.AppRun
import com.talrirex.AppTest
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class PayTest : AppTest() {
    private val backend = AppRun.backend
    private val opened = mutableListOf<ActivityController<*>>()
    /**
     * Intents the app starts are read from the application's shadow.
     */
    private val started get() = shadowOf(RuntimeEnvironment.getApplication())

    /** Like start(), but destroyed after the test: the pay code's timers and the bus registrations end with it. */
    private fun <T : Activity> open(type: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(type, intent).setup().also { opened += it; AppRun.idleUntil(300) { false } }.get()

    /** Runs the activity the app started last, as next() does, but destroyed after the test (utilcode keeps live ones as its top activity). */
    @Suppress("UNCHECKED_CAST")
    private fun follow(): Activity = started.nextStartedActivity!!.let { open(Class.forName(it.component!!.className) as Class<Activity>, it) }

    @After
    fun close() = opened.forEach { c -> listOf({ c.pause() }, { c.stop() }, { c.destroy() }).forEach { runCatching(it) } }

    private fun <T : View> Activity.v(id: Int) = findViewById<T>(id)

    /** A click, then the 600 ms after which utilcode's single-click debouncing (one flag for the whole app) lets the next through. */
    private fun tap(v: View) = v.performClick().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) }
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    private fun <T> db(block: () -> T) = synchronized(backend) { block() }

    /** The content of the QR code shown, read back from its bitmap. */
    private fun shownCode(a: Activity): String {
        val b = (a.v<ImageView>(R.id.img_code).drawable as BitmapDrawable).bitmap
        // Copies the bitmap's pixels row by row, with the row stride equal to the width.
        val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
        // ZXing throws when it finds no QR code in the image.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))).text
    }

    @Test
    fun payCodeShowsAndAPaidCodeOpensSuccess() {
        signIn()
        // User 1's wallet with accTrType "1"; its balance is saved to be restored at the end.
        val wallet = db { backend.table("wallets").first { (it["userId"] as Number).toInt() == 1 && it["accTrType"] == "1" } }
        val amt = db { wallet["accAmt"] }
        val a = open(DgutPayCodeActivity::class.java)
        // Waits for both the code bitmap and the balance text.
        assertTrue(AppRun.idleUntil { a.v<ImageView>(R.id.img_code).drawable is BitmapDrawable && a.text(R.id.txt_zhu) == "125.5" })
        assertEquals("李明  20230101", a.text(R.id.txt_nick_name))
        assertTrue(a.text(R.id.txt_time).matches(Regex("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d")))
        // Each tap on the balance row toggles between the masked "*" and the amount.
        a.v<View>(R.id.layout_money).performClick()
        assertEquals("*", a.text(R.id.txt_zhu))
        a.v<View>(R.id.layout_money).performClick()
        assertEquals("125.5", a.text(R.id.txt_zhu))
        val first = shownCode(a)
        a.v<View>(R.id.layout_code_refresh).performClick()
        assertTrue(AppRun.idleUntil { shownCode(a) != first })
        // The code's text is "CAMPUSPAY:" followed by a qrCodeId from the payCodes table, whose
        // status is "0" before payment.
        val id = shownCode(a).removePrefix("CAMPUSPAY:")
        assertEquals("0", db { backend.table("payCodes").first { it["qrCodeId"] == id }["status"] })
        // tap is needed here because two taps in a row would otherwise be debounced.
        tap(a.v(R.id.img_record))
        assertEquals(DgutRecordListActivity::class.java.name, started.nextStartedActivity.component!!.className)
        tap(a.v(R.id.txt_top))
        // The top-up page receives the current balance as its price extra.
        assertEquals("125.5", started.nextStartedActivity.getStringExtra("price"))
        try {
            // The amount 650 is shown on the success page as 6.5.
            backend.pay(id, "第二食堂", 650)
            assertTrue(AppRun.idleUntil { started.peekNextStartedActivity() != null })
            val s = follow()
            assertEquals("6.5", s.text(R.id.txt_money))
            assertEquals("第二食堂(余额)", s.text(R.id.txt_name))
            // After a further wait, no second activity has been started for the same payment.
            AppRun.idleUntil(1200) { false }
            assertEquals(null, started.nextStartedActivity)
        } finally {
            // Puts the balance back and drops the record the payment created.
            db { wallet["accAmt"] = amt; backend.table("cardRecords").removeIf { it["orderName"] == "第二食堂" } }
        }
    }

    /**
     * Collects text from leaf views only; non-text leaves add nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    /** utilcode's ToastUtils shows its text in a view of its own. */
    private fun toast() = ShadowToast.getLatestToast()?.view?.let { texts(it).firstOrNull() }

    @Test
    fun payCodeWithoutSessionAsksToSignInAndCloses() {
        // No signIn, so the page asks the user to sign in first.
        val a = open(DgutPayCodeActivity::class.java)
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing && "请先登录后使用" in texts(d.window!!.decorView))
        // Confirming the dialog closes the pay code page.
        d.findViewById<View>(android.R.id.button1).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun balanceTapsBeforeAnyCodeKeepItHidden() {
        signIn()
        // With the session ended, no code or balance loads, so both toggles leave the balance
        // masked.
        endSession()
        val a = open(DgutPayCodeActivity::class.java)
        repeat(2) { a.v<View>(R.id.layout_money).performClick() }
        assertEquals("*", a.text(R.id.txt_zhu))
    }

    @Test
    fun topUpCreatesAnOrderForWeChat() {
        signIn()
        val a = open(DgutWalletTopActivity::class.java, Intent().putExtra("price", "125.5"))
        assertEquals("125.5", a.text(R.id.txt_money))
        val n = db { backend.table("topOrders").size }
        // The 30 preset becomes an order priced 3000, i.e. 30 × 100.
        a.v<View>(R.id.txt_money_30).performClick()
        tap(a.v(R.id.layout_top))
        // The order is created first; the WeChat-not-installed toast comes after it.
        assertTrue(AppRun.idleUntil { toast() == "请先安装微信" })
        assertEquals(listOf(3000L), db { backend.table("topOrders").drop(n).map { (it["price"] as Number).toLong() } })
        // No dialog is left showing once the request ends.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
        // With the session ended, the top-up is refused with the expired-session toast.
        endSession()
        tap(a.v(R.id.layout_top))
        assertTrue(AppRun.idleUntil { toast() == "身份信息已过期，请重新登录" })
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun topUpAmountRules() {
        signIn()
        val a = open(DgutWalletTopActivity::class.java, Intent().putExtra("price", "1"))
        val n = db { backend.table("topOrders").size }
        val edit = a.v<EditText>(R.id.edt_money)
        // With nothing chosen the first toast asks for an amount; an empty or zero entry gets the
        // non-zero toast.
        for ((typed, toast) in listOf(null to "请选择或输入充值金额", "" to "充值金额不能为0", "0" to "充值金额不能为0")) {
            if (typed != null) edit.requestFocus().also { edit.setText(typed) }
            tap(a.v(R.id.layout_top))
            assertTrue(AppRun.idleUntil { toast() == toast })
        }
        // Input keeps at most two decimals, so "12.345" becomes "12.34" and is stored as 1234.
        edit.setText("12.345")
        assertEquals("12.34", edit.text.toString())
        tap(a.v(R.id.layout_top))
        assertTrue(AppRun.idleUntil { toast() == "请先安装微信" })
        assertEquals(1234L, db { (backend.table("topOrders").last()["price"] as Number).toLong() })
    }

    /** What WeChat does after a payment: its SDK sends the response to the app's wxapi.WXPayEntryActivity. */
    private fun weChatAnswers(errCode: Int): Activity {
        // The pay response is written into the bundle in the SDK's format, with the token key the
        // SDK checks.
        val b = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        b.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
            targetPkgName = "com.talrirex"; targetClassName = "com.talrirex.wxapi.WXPayEntryActivity"; bundle = b; content = "pay"
        })
        // The entry activity finishes right away; the activity it starts is the result page
        // returned by the second follow().
        assertTrue(follow().isFinishing)
        return follow()
    }

    @Test
    fun payResultShowsSuccessCancelOrFailure() {
        signIn()
        val a = open(DgutWalletTopActivity::class.java, Intent().putExtra("price", "1"))
        // The top-up page finishes only on success (code 0), not on cancel (-2) or failure (-1).
        for ((code, text) in listOf(-2 to "支付取消", -1 to "支付失败", 0 to "支付成功！")) {
            val r = weChatAnswers(code)
            assertEquals(text, r.text(R.id.txt))
            assertEquals(code == 0, a.isFinishing)
        }
    }

    @Test
    fun recordsPageNewestFirst() {
        // Twenty-one records, T10 to T30, for user 2 with orderAcc 100 × it, so T30 is 3000 and
        // shows as "￥30.0".
        val added = (10..30).map { mutableMapOf<String, Any>("userId" to 2, "orderId" to "T$it", "orderType" to "充值",
            "orderAcc" to 100 * it, "orderName" to "微信充值", "orderDate" to "202612${it}120000") }
        db { backend.table("cardRecords").addAll(added) }
        try {
            // Signing in after the insert lets the first page already include the new records.
            signIn("T2001")
            val a = open(DgutRecordListActivity::class.java)
            val rcy = a.v<RecyclerView>(R.id.rcy)
            assertTrue(AppRun.idleUntil { rcy.adapter!!.itemCount == 20 })
            val row = rcy.findViewHolderForAdapterPosition(0)!!.itemView
            // Newest first, so T30 leads the list.
            assertEquals(listOf("充值", "￥30.0", "交易流水：T30", "交易商户：微信充值", "交易时间：2026-12-30 12:00:00"),
                listOf(R.id.txt_type, R.id.txt_money, R.id.txt_no, R.id.txt_address, R.id.txt_time).map { row.findViewById<TextView>(it).text.toString() })
            // The load-more fails without a session and must show the expired toast and stop the
            // spinner.
            val session = endSession()
            val srl = a.v<SmartRefreshLayout>(R.id.srl).apply { autoLoadMore() }
            assertTrue(AppRun.idleUntil { toast() == "身份信息已过期，请重新登录" })
            assertTrue(AppRun.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); srl.state == RefreshState.None })
            // With the session back, the next load-more fetches the page the failed one missed.
            db { backend.table("sessions").add(session) }
            srl.autoLoadMore()
            // The second page brings the list to 22; its last row is not one of the records added
            // here.
            assertTrue(AppRun.idleUntil { rcy.adapter!!.itemCount == 22 })
            // Scrolling gives row 21 a holder so it can be read.
            rcy.scrollToPosition(21)
            AppRun.idleUntil(300) { false }
            assertEquals("交易商户：教工餐厅", rcy.findViewHolderForAdapterPosition(21)!!.itemView.findViewById<TextView>(R.id.txt_address).text)
        } finally {
            db { backend.table("cardRecords").removeAll(added) }
        }
    }
}
