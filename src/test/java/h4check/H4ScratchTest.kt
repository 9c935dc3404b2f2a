package h4check

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.gongwen.marqueen.MarqueeView
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.view.bottombar.BottomBarItem
import com.renmeria.module_main.R
import com.renmeria.module_main.ReferralActivity
import com.renmeria.module_main.activity.MainActivity
import com.talrirex.AppRun
import com.talrirex.wxapi.WXPayEntryActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class H4ScratchTest {
    init { AppRun.backend }
    @Test
    fun main() {
        val b = AppRun.backend
        synchronized(b) { b.table("sessions").add(mutableMapOf<String, Any>("token" to "tk1", "userId" to 1)) }
        SpUtils.token = "tk1"
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppRun.idleUntil(5000) { a.findViewById<TextView>(R.id.txt_zhou)?.text?.isNotEmpty() == true && (a.findViewById<ViewPager2>(R.id.vp).adapter?.itemCount ?: 0) > 0 && (a.findViewById<RecyclerView>(R.id.rcy_cx).adapter?.itemCount ?: 0) > 0}
        println("zhou=" + a.findViewById<TextView>(R.id.txt_zhou).text + " pages=" + a.findViewById<ViewPager2>(R.id.vp).adapter?.itemCount
            + " dots=" + a.findViewById<RecyclerView>(R.id.rcy_dot).adapter?.itemCount + " xy=" + a.findViewById<RecyclerView>(R.id.rcy_xy).adapter?.itemCount
            + " cx=" + a.findViewById<RecyclerView>(R.id.rcy_cx).adapter?.itemCount + " mqv=" + a.findViewById<MarqueeView>(R.id.mqv).childCount)
        AppRun.screenshot(a, "target/h4-main.png")
        a.findViewById<MarqueeView>(R.id.mqv).performClick()
        AppRun.idleUntil(300) { false }
        println("after notice: " + shadowOf(a).nextStartedActivity)
        a.findViewById<RecyclerView>(R.id.rcy_cx).findViewHolderForAdapterPosition(0)?.itemView?.performClick()
        AppRun.idleUntil(1000) { false }
        println("after cx: " + shadowOf(a).nextStartedActivity + " clicks=" + b.table("clicks"))
        a.findViewById<BottomBarItem>(R.id.bb_sao).performClick()
        println("after sao: " + shadowOf(a).nextStartedActivity)
        a.findViewById<BottomBarItem>(R.id.bb_my).performClick()
        AppRun.idleUntil(5000) { a.findViewById<TextView>(R.id.txt_money)?.text?.isNotEmpty() == true && a.findViewById<TextView>(R.id.txt_user_name).text.isNotEmpty() }
        println("name=" + a.findViewById<TextView>(R.id.txt_user_name).text + " job=" + a.findViewById<TextView>(R.id.txt_user_job).text
            + " w=" + a.findViewById<TextView>(R.id.txt_weather_title).text + "/" + a.findViewById<TextView>(R.id.txt_weather_content1).text
            + "/" + a.findViewById<TextView>(R.id.txt_weather_content2).text + " money=" + a.findViewById<TextView>(R.id.txt_money).text
            + " dot=" + a.findViewById<TextView>(R.id.txt_dot_wait).text + " vis=" + a.findViewById<TextView>(R.id.txt_dot_wait).visibility)
        AppRun.screenshot(a, "target/h4-my.png")
        a.findViewById<SwitchCompat>(R.id.sw_zw).performClick()
        println("bio=" + SpUtils.biometric)
        a.findViewById<View>(R.id.layout_task_over).performClick()
        println("task: " + shadowOf(a).nextStartedActivity?.extras?.get("index"))
        a.findViewById<View>(R.id.txt_logout).performClick()
        println("logout: " + shadowOf(a).nextStartedActivity + " token=" + SpUtils.token)
    }

    @Test
    fun referral() {
        val a = Robolectric.buildActivity(ReferralActivity::class.java).setup().get()
        val vp = a.findViewById<ViewPager>(R.id.vp)
        println("btn=" + a.findViewById<Button>(R.id.btn_submit).visibility)
        vp.currentItem = 2
        AppRun.idleUntil(300) { false }
        println("btn=" + a.findViewById<Button>(R.id.btn_submit).visibility)
        AppRun.screenshot(a, "target/h4-ref.png")
        a.findViewById<Button>(R.id.btn_submit).performClick()
        println("ref: " + shadowOf(a).nextStartedActivity + " fin=" + a.isFinishing)
    }

    @Test
    fun wx() {
        val a = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        println("wx fin=" + a.isFinishing)
    }
}
