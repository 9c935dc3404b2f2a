/*
 * Tests the "my" tab of MainActivity: the user's name, weather, balance and task count, the entry
 * screens, the fingerprint switch, logout, and the message shown when weather fails. myTab opens
 * the tab and waits until MyFragment has a view. It then waits until the given condition holds on
 * that view and asserts that it did. Expected figures are read from the backend tables under its
 * lock before the tab opens.
 */
package com.renmeria.module_main.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.*
import com.renmeria.module_main.activity.lost.activity.MyLostActivity
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MyFragmentTest : AppTest() {
    private fun myTab(done: (View) -> Boolean): View {
        val main = start(MainActivity::class.java) as FragmentActivity
        main.findViewById<View>(R.id.bb_my).performClick()
        // The fragment is created after the tab click, so the test waits until a MyFragment exists
        // with its view.
        AppRun.idleUntil { main.supportFragmentManager.fragments.any { it is MyFragment && it.view != null } }
        val view = main.supportFragmentManager.fragments.first { it is MyFragment }.requireView()
        assertTrue(AppRun.idleUntil { done(view) })
        return view
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    private fun opened(v: View, id: Int): Intent {
        v.findViewById<View>(id).performClick()
        // Returns the intent the click started, taken from the application's started queue.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun myTabShowsUserWeatherBalanceTasksAndOpensEntries() {
        signIn()
        val (waiting, cents) = synchronized(AppRun.backend) {
            // Counts user 1's tasks of type 1 that are not expired, and reads that user's accAmt
            // as a whole number of cents.
            AppRun.backend.table("tasks").count { it["userId"].toString() == "1" && it["type"].toString() == "1" && it["isExpire"].toString() == "0" } to
                    (AppRun.backend.table("wallets").first { it["userId"].toString() == "1" }["accAmt"] as Number).toLong()
        }
        // Waits until the name, balance, task count and weather title are all filled, since they
        // load on their own.
        val v = myTab { text(it, R.id.txt_user_name).isNotEmpty() && text(it, R.id.txt_money).isNotEmpty() && text(it, R.id.txt_dot_wait).isNotEmpty() && text(it, R.id.txt_weather_title).isNotEmpty() }
        assertEquals("李明", text(v, R.id.txt_user_name))
        assertEquals("计算机学院", text(v, R.id.txt_user_job))
        assertEquals("东莞 多云", text(v, R.id.txt_weather_title))
        assertEquals("16~23℃", text(v, R.id.txt_weather_content1))
        // The balance shows as cents / 100.0, so 12345 shows "123.45" and 1000 shows "10.0".
        assertEquals("${cents / 100.0}", text(v, R.id.txt_money))
        assertEquals("$waiting", text(v, R.id.txt_dot_wait))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.txt_dot_wait).visibility)

        // Drains earlier intents so that each entry click reads its own.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) continue
        val entries = mapOf(R.id.layout_user to UserInfoActivity::class.java, R.id.txt_user_xgz to UserCardActivity::class.java,
            R.id.txt_lost to MyLostActivity::class.java, R.id.layout_opinion to OpinionActivity::class.java, R.id.txt_about to AboutActivity::class.java)
        for ((id, screen) in entries) assertEquals(screen.name, opened(v, id).component!!.className)
        // Each task entry opens MyTaskActivity with an index extra matching its position: 0, 1, 2.
        // -1 is returned if the extra is missing.
        for ((i, id) in listOf(R.id.layout_task_wait, R.id.layout_task_over, R.id.layout_task_apply).withIndex()) {
            val intent = opened(v, id)
            assertEquals(MyTaskActivity::class.java.name, intent.component!!.className)
            assertEquals(i, intent.getIntExtra("index", -1))
        }

        v.findViewById<View>(R.id.sw_zw).performClick()
        // Turning on the fingerprint switch stores biometric as true.
        assertTrue(SpUtils.biometric)

        val login = opened(v, R.id.txt_logout)
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Logout starts login with FLAG_ACTIVITY_CLEAR_TASK. It empties the token, clears userInfo
        // and turns biometric back off.
        assertTrue(login.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", SpUtils.token)
        assertNull(SpUtils.userInfo)
        assertFalse(SpUtils.biometric)
    }

    @Test
    fun weatherFailureShowsItsMessage() {
        signIn()
        val weather = AppRun.backend.table("weather")
        // Copies the weather rows and then empties the table inside one lock. The finally block
        // restores them for later tests.
        val saved = synchronized(AppRun.backend) { ArrayList(weather).also { weather.clear() } }
        try {
            // Once the title is filled, it must show the no-weather message.
            myTab { text(it, R.id.txt_weather_title).isNotEmpty() }.let { assertEquals("暂无天气信息", text(it, R.id.txt_weather_title)) }
        } finally {
            synchronized(AppRun.backend) { weather.addAll(saved) }
        }
    }
}
