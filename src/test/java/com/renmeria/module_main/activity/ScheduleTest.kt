/*
 * Robolectric tests that drive the schedule screens through their views: adding a schedule with
 * required fields, reminders and chosen people, editing it from the day list, refusing a past
 * start time, and showing the empty view for a day with nothing on it. The top-level helpers
 * gather visible texts (also used to read toasts), lay views out at a fixed width so RecyclerView
 * rows get holders, and tap rows by adapter position. Dialog helpers act on the most recently
 * shown dialog, so each one has to finish before the next dialog opens. Rows are read from and
 * removed from AppRun.backend only while holding its lock.
 */
package com.renmeria.module_main.activity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.necer.calendar.Miui10Calendar
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ScheduleAdapter
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.joda.time.Days
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Walks the tree depth first, appending the text of each visible TextView with non-empty text. It
 * descends only into visible ViewGroups, so a hidden group hides its whole subtree, and a null
 * view yields an empty list.
 */
fun texts(v: View?, out: MutableList<String> = mutableListOf()): List<String> {
    if (v is TextView && v.text.isNotEmpty() && v.visibility == View.VISIBLE) out.add(v.text.toString())
    if (v is ViewGroup && v.visibility == View.VISIBLE) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
    return out
}

/**
 * Toasts here carry their text in a custom view, so the visible texts of that view are joined with
 * ", ". With no toast at all, texts(null) returns an empty list and the result is empty.
 */
fun toast() = texts(ShadowToast.getLatestToast()?.view).joinToString()

fun lay(v: View) {
    // Width is exactly 1080 px and height at most 6000. The measured height is then used for
    // layout, so a RecyclerView binds holders for the rows that fit.
    v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST))
    v.layout(0, 0, 1080, v.measuredHeight)
}

/**
 * The !! fails when row i has no holder, so the list must be laid out first.
 */
fun tapRow(rcy: RecyclerView, i: Int) = rcy.findViewHolderForAdapterPosition(i)!!.itemView.performClick()

class ScheduleTest : AppTest() {
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    /** Sets the day and hour wheels of the picker that [txt] opens, then confirms. */
    private fun pick(add: ScheduleAddActivity, txt: Int, day: LocalDate, hour: Int) {
        // Opens the date-time picker dialog for the given field; the wheels are read from whatever
        // dialog was shown last.
        add.findViewById<View>(txt).performClick()
        val wheels = mutableListOf<NumberPicker>()
        // Collects NumberPickers in depth-first order; the assignments below rely on that order
        // being year, month, day, hour.
        fun find(v: View) { if (v is NumberPicker) wheels.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i)) }
        find(dialog())
        // The month wheel counts from zero, so March is set as 2.
        wheels[0].value = day.year; wheels[1].value = day.monthOfYear - 1; wheels[2].value = day.dayOfMonth; wheels[3].value = hour
        // Finds the first TextView, depth first, whose text equals the confirm label; the !! below
        // fails if there is none.
        fun ok(v: View): View? = if (v is TextView && v.text == "确定") v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { ok(g.getChildAt(it)) } }
        ok(dialog())!!.performClick()
    }

    // Taps the cell of [d] in the calendar's month grid, which is found by its row and column
    // position.
    private fun tapDay(a: ScheduleActivity, d: LocalDate) {
        // The grid starts on the Monday of the week that holds the first of the current month.
        // Joda numbers Monday as 1, so going back dayOfWeek - 1 days reaches that Monday.
        val m = LocalDate().withDayOfMonth(1)
        // Example: if the 1st is a Wednesday, the grid starts two days earlier, so the 10th gives
        // i = 11. That is row child 2 + 1 = 3 and column 4 (Friday).
        val i = Days.daysBetween(m.minusDays(m.dayOfWeek - 1), d).days
        // Week rows begin at child 2 of the calendar; the code skips the first two children.
        val cal = a.findViewById<Miui10Calendar>(R.id.miui10Calendar)
        (cal.getChildAt(2 + i / 7) as LinearLayout).getChildAt(i % 7).performClick()
    }

    @Test
    fun addWithPeopleAndRemindersThenEditOwn() {
        signIn()
        // Tomorrow keeps the start time in the future; the second test shows a past start is
        // refused.
        val day = LocalDate().plusDays(1)
        val a = start(ScheduleActivity::class.java)
        val rcy = a.findViewById<RecyclerView>(R.id.rcy)
        val list = rcy.adapter as ScheduleAdapter
        a.findViewById<View>(R.id.img_add).performClick()
        val add = next() as ScheduleAddActivity
        // Submitting the empty form must be refused with the content-required toast before any
        // other check.
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请输入日程安排任务", toast())
        add.findViewById<EditText>(R.id.edt_content).setText("课题讨论")
        pick(add, R.id.txt_start_time, day, 9)
        pick(add, R.id.txt_end_time, day, 10)
        // The start field shows the chosen day followed by the chosen hour.
        assertTrue(add.findViewById<TextView>(R.id.txt_start_time).text.startsWith("$day 09:"))
        add.findViewById<EditText>(R.id.edt_address).setText("会议室")
        add.findViewById<Switch>(R.id.sw).isChecked = true
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the button ignores a second tap within 600 ms
        // With every field filled but the reminder switch on, the submit now fails on the missing
        // reminder time.
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("请选择定时提醒时间", toast())
        add.findViewById<View>(R.id.txt_remind).performClick()
        // The reminder dialog's list has no row holders until it is laid out.
        lay(dialog())
        val remind = dialog().findViewById<RecyclerView>(R.id.rcy)
        // Picking rows 1 and 3 yields the label text checked below, and they are stored as "2,4"
        // in remindItem.
        tapRow(remind, 1); tapRow(remind, 3)
        dialog().findViewById<View>(R.id.txt_ok).performClick()
        assertEquals("10分钟前, 一小时前", add.findViewById<TextView>(R.id.txt_remind).text.toString())

        add.findViewById<View>(R.id.txt_sel_user).performClick()
        // The user picker is started for a result. The test starts it itself with the same intent
        // and hands its result back on a later line.
        val req = shadowOf(add).nextStartedActivityForResult
        val sel = start(ScheduleSelectUserActivity::class.java, req.intent)
        AppRun.idleUntil { sel.mAdapter.data.isNotEmpty() }
        // own department, without the user: 陈静, 王芳, 张伟 under their letters
        assertEquals(listOf("C", "陈静", "W", "王芳", "Z", "张伟"), sel.mAdapter.data.map { it.nickName })
        // The second tab lists a wider set of people, 9 entries in this backend.
        sel.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        AppRun.idleUntil { sel.mAdapter.data.size == 9 }
        lay(sel.window.decorView)
        val srcy = sel.findViewById<RecyclerView>(R.id.rcy)
        tapRow(srcy, sel.mAdapter.data.indexOfFirst { it.nickName == "赵强" })
        // Searching narrows the list to 2 entries; the tap on row 1 is the second pick, so the
        // counter reads 2.
        sel.findViewById<EditText>(R.id.edt_search).apply { setText("王") }.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
        AppRun.idleUntil { sel.mAdapter.data.size == 2 }
        lay(sel.window.decorView)
        tapRow(srcy, 1)
        assertEquals("已选(2)", sel.findViewById<TextView>(R.id.txt_yes).text.toString())
        sel.findViewById<View>(R.id.txt_ok).performClick()
        // Feeds the picker's result code and intent into the add screen's onActivityResult path.
        shadowOf(add).receiveResult(req.intent, shadowOf(sel).resultCode, shadowOf(sel).resultIntent)
        assertEquals("已选择2人", add.findViewById<TextView>(R.id.txt_sel_user).text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the debounce of the submit tap above
        add.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.idleUntil { add.isFinishing }
        assertEquals("新增成功", toast())
        // The new schedule is the table's last row; the check below verifies its fields, including
        // the two chosen user ids.
        val row = synchronized(AppRun.backend) { AppRun.backend.table("schedules").last() }
        assertEquals(listOf("课题讨论", "会议室", "2,4", listOf(5L, 2L)), listOf(row["content"], row["address"], row["remindItem"], row["users"]))

        // Selecting the day reloads the list for that day.
        tapDay(a, day)
        AppRun.idleUntil { list.data.any { it.content == "课题讨论" } }
        lay(rcy)
        tapRow(rcy, list.data.indexOfFirst { it.content == "课题讨论" })
        val edit = next()
        // The edit screen opens with the earlier selection of two people already filled in.
        assertEquals("已选择2人", edit.findViewById<TextView>(R.id.txt_sel_user).text.toString())
        edit.findViewById<EditText>(R.id.edt_content).setText("课题讨论改")
        edit.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.idleUntil { edit.isFinishing }
        assertEquals("修改成功", toast())
        // Moving to another day and back forces a fresh load. The first wait proves the old
        // content left the list, so the second sees reloaded data.
        tapDay(a, day.plusDays(1))
        AppRun.idleUntil { list.data.none { it.content == "课题讨论" } }
        tapDay(a, day)
        AppRun.idleUntil { list.data.any { it.content == "课题讨论改" } }
        lay(rcy)
        assertTrue(texts(rcy).contains("课题讨论改"))
        // Removes the schedule this test added from the backend.
        synchronized(AppRun.backend) { AppRun.backend.table("schedules").remove(row) }
    }

    @Test
    fun pastStartRefusedAndEmptyDayShowsEmptyView() {
        signIn()
        val a = start(ScheduleActivity::class.java)
        // Yesterday has no schedules in this backend; the never-true condition just lets the load
        // finish within the wait.
        tapDay(a, LocalDate().minusDays(1))
        AppRun.idleUntil(1000) { false }
        // The only visible text in the list is the empty-view message.
        assertEquals(listOf("暂无数据"), texts(a.findViewById(R.id.rcy)))
        a.findViewById<View>(R.id.img_add).performClick()
        val add = next() as ScheduleAddActivity
        add.findViewById<EditText>(R.id.edt_content).setText("x")
        // Both times are written straight into the fields, skipping the picker, with a long-past
        // start, so the submit is refused on the start time.
        add.findViewById<TextView>(R.id.txt_start_time).text = "2020-01-01 09:00"
        add.findViewById<TextView>(R.id.txt_end_time).text = "2020-01-01 10:00"
        add.findViewById<EditText>(R.id.edt_address).setText("y")
        add.findViewById<View>(R.id.btn_submit).performClick()
        assertEquals("开始时间不能小于当前时间", toast())
    }
}
