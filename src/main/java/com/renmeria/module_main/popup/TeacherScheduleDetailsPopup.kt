/*
 * Shows a centered popup with details of one teacher's class slot, filled from the first Schedule
 * in dataList. A tap on the class button runs onClassClick and then closes the popup.
 */
package com.renmeria.module_main.popup

import android.content.Context
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.LskbBean
import com.lxj.xpopup.core.CenterPopupView
import com.zhuangfei.timetable.model.Schedule

class TeacherScheduleDetailsPopup(
    context: Context,
    val dataList: List<Schedule>,
    val onClassClick: () -> Unit
) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.popup_teacher_schedule_details
    }

    override fun onCreate() {
        super.onCreate()
        // dataList must hold at least one entry: its size is shown as the count, and the first
        // entry supplies every other field.
        val scheduleBean = dataList[0]
        // Serializing extras["data"] and parsing it back converts that untyped value into an
        // LskbBean.
        val lskbBean = GsonUtils.fromJson<LskbBean>(
            GsonUtils.toJson(scheduleBean.extras["data"]),
            LskbBean::class.java
        )
        val week = arrayOf("", "周一", "周二", "周三", "周四", "周五", "周六", "周日")
        findViewById<TextView>(R.id.txt_name).text = scheduleBean.name
        // day indexes week, so it must lie in 1..7 because index 0 is empty; start 3 with step 2
        // shows the range 3-4.
        findViewById<TextView>(R.id.txt_time).text =
            week[scheduleBean.day] + "," + scheduleBean.start + "-" + (scheduleBean.start + scheduleBean.step - 1) + "节"
        findViewById<TextView>(R.id.txt_address).text = scheduleBean.room
        findViewById<TextView>(R.id.txt_count).text = dataList.size.toString() + "个"
        findViewById<TextView>(R.id.txt_week).text = lskbBean.zhouc
        findViewById<TextView>(R.id.txt_submit).singleClick {
            dismiss()
        }
        findViewById<TextView>(R.id.txt_class).singleClick {
            onClassClick()
            dismiss()
        }
    }

}
