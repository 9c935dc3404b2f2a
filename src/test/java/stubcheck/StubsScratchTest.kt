package stubcheck

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.azhon.appupdate.manager.DownloadManager
import com.bigkoo.pickerview.TimePickerView
import com.gjiazhe.wavesidebar.WaveSideBar
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.MarqueeView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.necer.calendar.Miui10Calendar
import com.necer.enumeration.CheckModel
import com.necer.painter.InnerPainter
import com.socks.library.KLog
import com.zhuangfei.timetable.TimetableView
import com.zhuangfei.timetable.listener.ISchedule
import com.zhuangfei.timetable.model.Schedule
import com.zhuangfei.timetable.model.ScheduleEnable
import com.zhuangfei.timetable.view.WeekView
import org.joda.time.LocalDate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StubsScratchTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
    private fun text(v: View, t: String) = all(v).filterIsInstance<TextView>().first { it.text.toString() == t }
    private fun layout(v: View, w: Int = 1080, h: Int = 1920) { v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)); v.layout(0, 0, w, h) }

    @Test fun popups() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        var log = ""
        XPopup.Builder(a).asConfirm("t", "c", { log += "ok" }, { log += "no" }).show()
        val d = ShadowDialog.getLatestDialog(); assertTrue(d.isShowing)
        text(d.window!!.decorView, "确定").performClick(); idle()
        assertFalse(d.isShowing); assertEquals("ok", log)
        XPopup.Builder(a).asConfirm("", "c") { log += "ok2" }.show()
        text(ShadowDialog.getLatestDialog().window!!.decorView, "取消").performClick(); assertEquals("ok", log)
        XPopup.Builder(a).asBottomList("", arrayOf("编辑", "删除")) { i, t -> log += "$i$t" }.show()
        text(ShadowDialog.getLatestDialog().window!!.decorView, "删除").performClick(); assertEquals("ok1删除", log)
        val anchor = View(a); a.setContentView(FrameLayout(a).apply { addView(anchor, 100, 100) })
        val custom = object : com.lxj.xpopup.impl.PartShadowPopupView(a) {
            override fun onCreate() { super.onCreate(); addView(TextView(context).apply { text = "x"; setOnClickListener { dismiss() } }) }
        }
        XPopup.Builder(a).atView(anchor).setPopupCallback(object : SimpleCallback() { override fun onDismiss(p: BasePopupView?) { log += "D" } }).asCustom(custom).show()
        assertTrue(custom.isShow); text(custom, "x").performClick(); idle(); assertTrue(log.endsWith("D")); assertFalse(custom.isShow)
        val l = XPopup.Builder(a).asLoading("wait"); l.show(); assertTrue(l.isShow); l.dismiss(); assertFalse(l.isShow)
        val iv = android.widget.ImageView(a)
        XPopup.Builder(a).asImageViewer(iv, 1, listOf("a", "b"), { p, _ -> p.updateSrcView(iv) }) { pos, url, img -> log += "L$pos$url" }.show()
        idle(); println(log); assertTrue(log.contains("L1b"))
    }

    class S(val s: Schedule) : ScheduleEnable { override fun getSchedule() = s }
    private fun sch(n: String, day: Int, start: Int, step: Int, weeks: List<Int>) = S(Schedule().apply { name = n; room = "r"; this.day = day; this.start = start; this.step = step; weekList = weeks; extras = hashMapOf<String, Any>("data" to n) })

    @Test fun timetable() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val data = listOf(sch("Math", 1, 1, 2, listOf(1, 2)), sch("Art", 1, 2, 2, listOf(3)), sch("Bio", 3, 5, 3, listOf(1)))
        val tv = TimetableView(a, null); a.setContentView(tv)
        var got: List<Schedule>? = null
        tv.source(data).curWeek(1).isShowNotCurWeek(false).isShowWeekends(false).showView()
        tv.callback(ISchedule.OnItemClickListener { _, list -> got = list })
        layout(tv)
        assertEquals(0, all(tv).filterIsInstance<TextView>().count { it.text.startsWith("Art") })
        val math = all(tv).filterIsInstance<TextView>().first { it.text.startsWith("Math") }
        println("math at ${math.left},${math.top} ${math.width}x${math.height}")
        math.performClick(); assertEquals(listOf("Math", "Art"), got!!.map { it.name })
        tv.changeWeekOnly(3); layout(tv)
        assertEquals(1, all(tv).filterIsInstance<TextView>().count { it.text.startsWith("Art") })
        tv.onDateBuildListener().onUpdateDate(1, 3); tv.onDateBuildListener().onHighLight()
        val wv = WeekView(a, null); var week = 0
        wv.curWeek(1).source(data).callback { week = it }.isShow(true).showView()
        text(wv, "第3周\n1节课").performClick(); assertEquals(3, week)
        val gson = com.google.gson.Gson(); val back = gson.fromJson(gson.toJson(data[0].s), Schedule::class.java); assertEquals(listOf(1, 2), back.weekList)
    }

    @Test fun calendarAndOthers() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val cal = Miui10Calendar(a, null); cal.setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
        var picked: LocalDate? = LocalDate(2000, 1, 1)
        cal.setOnCalendarChangedListener { _, _, _, d, _ -> picked = d }
        val today = LocalDate()
        (cal.calendarPainter as InnerPainter).setReplaceLunarStrMap(hashMapOf(today.toString() to "开学"))
        (cal.calendarPainter as InnerPainter).setReplaceLunarColorMap(hashMapOf(today.toString() to Color.RED))
        val cell = all(cal).filterIsInstance<TextView>().first { it.text.toString() == "${today.dayOfMonth}\n开学" }
        cell.performClick(); assertEquals(today, picked)
        text(cal, "›").performClick(); assertNull(picked)

        val bmp = ScanUtil.buildBitmap("hello 123", HmsScan.QRCODE_SCAN_TYPE, 300, 300, HmsBuildBitmapOption.Creator().setBitmapMargin(3).setBitmapColor(0xFF11A66A.toInt()).setBitmapBackgroundColor(Color.WHITE).create())
        val px = IntArray(300 * 300); bmp.getPixels(px, 0, 300, 0, 0, 300, 300)
        assertEquals("hello 123", QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, px)))).text)

        KLog.init(true); KLog.json("T", "{\"a\":1}"); KLog.d("T", "x")
        val side = WaveSideBar(a, null); var letter = ""; side.setOnSelectIndexItemListener { letter = it }; layout(side, 60, 2700)
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30f, 150f, 0)); assertEquals("C", letter)

        var date: Date? = null
        val end = Calendar.getInstance(); end.set(2080, 12, 31)
        TimePickerView.Builder(a) { d: Date?, _: View? -> date = d }.setType(booleanArrayOf(true, true, true, true, true, false)).setTitleText("t")
            .setRangDate(Calendar.getInstance(), end).setLabel("年", "月", "日", "时", "分", "秒").isDialog(false).build().show()
        text(ShadowDialog.getLatestDialog().window!!.decorView, "确定").performClick(); println("picked $date"); assertNotNull(date)

        val f = object : MarqueeFactory<TextView, String>(a) { override fun generateMarqueeItemView(data: String) = TextView(a).apply { text = data } }
        val mv = MarqueeView(a, null); mv.setMarqueeFactory(f.apply { setData(listOf("1", "2")) }); assertEquals(2, mv.childCount)
        f.setData(listOf("1", "2", "3")); assertEquals(3, mv.childCount); mv.startFlipping()

        val server = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/a.apk") { ex -> val b = "APKDATA".toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
        server.start()
        DownloadManager.Builder(a).apkUrl("http://127.0.0.1:${server.address.port}/a.apk").apkName("x.apk").smallIcon(1).apkVersionCode(2)
            .apkVersionName("1.0").apkSize("1M").apkDescription("d").forcedUpgrade(false).build().download()
        val file = java.io.File(a.externalCacheDir ?: a.cacheDir, "x.apk")
        val t0 = System.currentTimeMillis(); while (!(file.exists() && file.length() == 7L) && System.currentTimeMillis() - t0 < 5000) { Thread.sleep(50) }
        server.stop(0); assertEquals("APKDATA", file.readText())
    }
}
