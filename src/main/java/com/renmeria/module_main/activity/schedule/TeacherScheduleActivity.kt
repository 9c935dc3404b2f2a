/*
 * Shows the signed-in teacher's teaching timetable, using the same layout and flow as the student
 * screen. It requests LskbBean records and converts each into a MySubject. The list is loaded into
 * a WeekView and a TimetableView, starting at the week computed from the kxrq date. selectWeek
 * follows the WeekView's choice and decides which tapped subjects count. A tap opens a
 * TeacherScheduleDetailsPopup with every tapped subject running in selectWeek, plus an action that
 * passes that same filtered list on to ClassListActivity.
 */
package com.renmeria.module_main.activity.schedule

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.LskbBean
import com.renmeria.module_main.bean.MySubject
import com.renmeria.module_main.popup.TeacherScheduleDetailsPopup
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.zhuangfei.timetable.TimetableView
import com.zhuangfei.timetable.listener.ISchedule
import com.zhuangfei.timetable.model.ScheduleSupport
import com.zhuangfei.timetable.view.WeekView
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class TeacherScheduleActivity : BaseMvpViewActivity() {
    /**
     * Week used to filter tapped subjects. It is 0 until data loads, then the computed current
     * week, then each week picked in the WeekView.
     */
    private var selectWeek = 0


    override fun getActivityLayoutId(): Int {
        // Reuses the student layout, so both screens depend on the same view ids.
        return R.layout.activity_student_schedule
    }

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).singleClick { finish() }
        findViewById<TextView>(R.id.tv_tab_title).text = "教师授课信息"
        getData()
    }

    override fun initEvent() {
    }

    private fun getData() {
        HttpManager.instance.createApi(ApiService::class.java).getTeacherLskb()
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<ArrayList<LskbBean>>() {
                override fun onLoadingStart() {}
                override fun onLoadingFinish() {}
                override fun onCompleted(msg: String?, entity: ArrayList<LskbBean>?) {
                    if (entity == null) {
                        return
                    }
                    // Each bean becomes one MySubject, and response order is kept.
                    val data = entity.map {
                        val schedule = MySubject()
                        schedule.name = it!!.kcmc
                        schedule.room = it.jxdd
                        schedule.teacher = it.skjsxm
                        // jc is read only as a range: "5-7" gives start 5 and step 7 - 5 + 1 = 3.
                        schedule.start = Integer.valueOf(it.jc.split("-".toRegex()).toTypedArray()[0])
                        schedule.step = Integer.valueOf(it.jc.split("-".toRegex()).toTypedArray()[1]) -
                                Integer.valueOf(it.jc.split("-".toRegex()).toTypedArray()[0]) + 1
                        schedule.day = Integer.valueOf(it.xqj)
                        val weeks: MutableList<Int> = mutableListOf()
                        // zhouc is split as given, without trimming: "1-2,4" gives weeks [1, 2,
                        // 4].
                        it.zhouc.split(",".toRegex()).forEach {
                            if (!it.contains("-")) {
                                weeks.add(Integer.valueOf(it))
                            } else {
                                val start = Integer.valueOf(it.split("-".toRegex()).toTypedArray()[0])
                                val end = Integer.valueOf(it.split("-".toRegex()).toTypedArray()[1])
                                weeks.addAll(start..end)
                            }
                        }
                        // Unlike the student screen, no odd/even filter is applied here, so every
                        // expanded week is kept.
                        schedule.weekList = weeks
                        val extraMap = hashMapOf<String, Any>()
                        // The raw bean is stored in extras under "data" alongside the subject.
                        extraMap["data"] = it
                        schedule.extras = extraMap
                        schedule
                    }
                    //根据开学日期计算当前周
                    val startWeek = ScheduleSupport.timeTransfrom(SPUtils.getInstance().getString("kxrq") + " 00:00:00")
                    selectWeek = startWeek
                    //加载slideView 数据
                    findViewById<WeekView>(R.id.weekview)
                        .curWeek(startWeek)
                        .source(data)
                        .callback { week ->
                            val curWeek: Int = findViewById<TimetableView>(R.id.timetable_view).curWeek()
                            // Reading curWeek before changeWeekOnly lets onUpdateDate receive both
                            // the old week and the new one.
                            findViewById<TimetableView>(R.id.timetable_view).onDateBuildListener()
                                .onUpdateDate(curWeek, week)
                            findViewById<TimetableView>(R.id.timetable_view).changeWeekOnly(week)
                            // Later clicks filter by this week.
                            selectWeek = week
                        }.isShow(true)
                        .showView()
                    findViewById<TimetableView>(R.id.timetable_view)
                        .source(data)
                        .curWeek(startWeek)
                        .isShowNotCurWeek(false)
                        .isShowWeekends(data.any { it.day > 5 }) //有周末课程时才显示周末
                        .showView()
                    // The filtered list is built twice, once for the popup and once inside the
                    // action, and each filter reads selectWeek when it runs. The popup ignores
                    // outside touches and the back button.
                    findViewById<TimetableView>(R.id.timetable_view).callback(ISchedule.OnItemClickListener { view, scheduleList ->
                        XPopup.Builder(this@TeacherScheduleActivity)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(
                                TeacherScheduleDetailsPopup(
                                    this@TeacherScheduleActivity,
                                    scheduleList.filter {
                                        it.weekList.contains(selectWeek)
                                    },
                                    {
                                        ClassListActivity.start(
                                            this@TeacherScheduleActivity,
                                            scheduleList.filter {
                                                it.weekList.contains(selectWeek)
                                            }
                                        )
                                    }
                                )
                            ).show()
                    })
                }

                override fun onError(error: String?, code: Int?) {
                }
            })
    }

    override fun onStart() {
        super.onStart()
        // Called on each start, so the timetable's date highlight is refreshed after returning to
        // the screen.
        findViewById<TimetableView>(R.id.timetable_view).onDateBuildListener().onHighLight()
    }

    companion object {

        /**
         * Launches the screen with no extras, because the teacher's data is fetched by the screen
         * itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, TeacherScheduleActivity::class.java))
        }
    }
}
