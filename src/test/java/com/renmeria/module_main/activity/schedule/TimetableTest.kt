/*
 * Runs the student and teacher timetable screens against the test backend and checks which courses
 * each week shows and what their detail dialogs say. Each test signs in, stores the term start,
 * opens a schedule activity and waits until at least one course cell appears. The helpers reach
 * the course cells as the first child group of the TimetableView's second child. Each cell's tag
 * is an IntArray of day, first period and period count. The teacher test then follows the course
 * dialog to a class list and a student list. It ends on the call button, first with the phone
 * permission denied and then granted.
 */
package com.renmeria.module_main.activity.schedule

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lay
import com.renmeria.module_main.activity.tapRow
import com.renmeria.module_main.activity.texts
import com.renmeria.module_main.activity.toast
import com.renmeria.module_main.api.ApiService
import com.talrirex.AppRun
import com.talrirex.AppTest
import com.zhuangfei.timetable.TimetableView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.HttpManager

class TimetableTest : AppTest() {
    /** The term start as the home tab stores it. */
    private fun term() {
        // blockingFirst waits for the first emission of the school-date call, and !! fails the
        // test if it carries no data. Both tests call this after signIn and before start, so kxrq
        // is stored before the schedule screen opens.
        val c = HttpManager.instance.createApi(ApiService::class.java).getSchoolDate().blockingFirst().data!!
        SPUtils.getInstance().put("kxrq", c.kxrq)
    }

    /** Courses shown: text and {day, first period, periods}. */
    private fun grid(a: Activity): Map<String, List<Int>> {
        val g = (a.findViewById<TimetableView>(R.id.timetable_view).getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        // The cast needs every cell's tag to be an IntArray, and only cells whose day is above 0
        // are kept. For example, a cell tagged {3, 3, 3} becomes "操作系统@教学楼B203" to [3, 3, 3].
        return (0 until g.childCount).map { g.getChildAt(it) }.filter { (it.tag as IntArray)[0] > 0 }
            .associate { (it as TextView).text.toString() to (it.tag as IntArray).toList() }
    }

    private fun tap(a: Activity, course: String) {
        // Unlike grid, this searches every child, including cells with day 0. first throws if no
        // cell text begins with course.
        val g = (a.findViewById<TimetableView>(R.id.timetable_view).getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup
        (0 until g.childCount).map { g.getChildAt(it) }.first { (it as TextView).text.startsWith(course) }.performClick()
    }

    /**
     * w is 1-based, so week 3 clicks child 2 of the week strip's first child.
     */
    private fun week(a: Activity, w: Int) = ((a.findViewById<ViewGroup>(R.id.weekview).getChildAt(0) as ViewGroup).getChildAt(w - 1)).performClick()

    /**
     * Returns the decor view of the most recently shown dialog, so this must be called after the
     * tap that opens it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView

    @Test
    fun studentWeeksLayOutAndShowDetails() {
        signIn()
        term()
        val s = start(StudentScheduleActivity::class.java)
        // idleUntil keeps running the app until the lambda holds, which means the first load has
        // drawn its cells.
        AppRun.idleUntil { grid(s).isNotEmpty() }
        week(s, 3)
        // Each value reads day, first period, count. 体育 at {5, 7, 2} is day 5, periods 7 and 8.
        assertEquals(mapOf("数据结构@教学楼A101" to listOf(1, 1, 2), "操作系统@教学楼B203" to listOf(3, 3, 3), "体育@体育馆" to listOf(5, 7, 2)), grid(s))
        // odd weeks only for 操作系统, week 9 has no 体育
        week(s, 2)
        assertEquals(setOf("数据结构@教学楼A101", "体育@体育馆"), grid(s).keys)
        week(s, 9)
        assertEquals(setOf("数据结构@教学楼A101", "操作系统@教学楼B203"), grid(s).keys)
        tap(s, "操作系统")
        // The dialog's texts in view order. The weeks line reads "1-16,单周", which matches the
        // course appearing in weeks 3 and 9 but not 2.
        assertEquals(listOf("操作系统", "上课时间：", "周三,3-5节", "上课地点：", "教学楼B203,", "任课教师：", "刘洋", "上课周次：", "1-16,单周", "确定"), texts(dialog()))
    }

    @Test
    fun teacherCourseOpensClassesAndStudents() {
        signIn("T2001")
        term()
        val t = start(TeacherScheduleActivity::class.java)
        AppRun.idleUntil { grid(t).isNotEmpty() }
        week(t, 2)
        // A missing key gives null and fails the check. The tag {4, 6, 2} is what the dialog below
        // turns into 6-7.
        assertEquals(listOf(4, 6, 2), grid(t)["算法设计@实验楼C305"])
        tap(t, "算法设计")
        // periods 6-7, not "6-2" (start-step)
        assertEquals("周四,6-7节", dialog().findViewById<TextView>(R.id.txt_time).text.toString())
        assertEquals("1个", dialog().findViewById<TextView>(R.id.txt_count).text.toString())
        dialog().findViewById<View>(R.id.txt_class).performClick()
        // next() yields the screen that the class-count click opened.
        val classes = next()
        // Laying out the decor view makes the RecyclerView bind its rows, so texts can read them.
        lay(classes.window.decorView)
        assertEquals("软件工程2301(K05)", texts(classes.findViewById(R.id.rcy)).single())
        tapRow(classes.findViewById(R.id.rcy), 0)
        val students = next()
        val rcy = students.findViewById<RecyclerView>(R.id.rcy)
        // The student list loads on its own, so the test waits until its adapter holds both rows.
        AppRun.idleUntil { rcy.adapter!!.itemCount == 2 }
        lay(students.window.decorView)
        assertEquals(listOf("姓名：张伟", "(No.20230102)", "手机号码：13800000003"), texts(rcy.getChildAt(0)))
        // a denied call is told and not asked again; once granted, the call starts
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(Manifest.permission.CALL_PHONE)
        // Row 1 is the second student, whose number is the one dialed at the end.
        rcy.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_call).performClick()
        // Hands a denied result with request code 1 back to the screen, as the system would.
        next().onRequestPermissionsResult(1, arrayOf(Manifest.permission.CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("电话权限被拒绝,拨打失败", toast())
        // what is left started is that one request's system dialog, no second request
        assertEquals(listOf("android.content.pm.action.REQUEST_PERMISSIONS"), generateSequence { app.nextStartedActivity }.map { it.action }.toList())
        app.grantPermissions(Manifest.permission.CALL_PHONE)
        rcy.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.img_call).performClick()
        val call = app.nextStartedActivity
        // Once granted, the tap starts ACTION_CALL directly with a tel: URI of the row's phone
        // number.
        assertEquals("android.intent.action.CALL tel:13800000004", "${call.action} ${call.data}")
    }
}
