/*
 * Fills a centered popup with one timetable Schedule's details: name, weekday and period, room,
 * teacher and weeks. Further fields come from the Schedule's extras under the key "data".
 */
package com.renmeria.module_main.popup

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.XskbBean
import com.lxj.xpopup.core.CenterPopupView
import com.zhuangfei.timetable.model.Schedule

class StudentScheduleDetailsPopup(context: Context, val data: Schedule) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_schedule_details
    }

    override fun onCreate() {
        super.onCreate()
        // Round-trips the extras value through JSON so whatever object was stored there becomes an
        // XskbBean.
        val xskb = GsonUtils.fromJson(GsonUtils.toJson(data.extras["data"]), XskbBean::class.java)
        // Index 0 is blank so data.day indexes directly: day 1 gives 周一 and day 7 gives 周日.
        val weekdays = arrayOf("","周一","周二","周三","周四","周五","周六","周日")
        findViewById<TextView>(R.id.txt_name).text = data.name
        findViewById<TextView>(R.id.txt_time).text = "${weekdays[data.day]},${xskb.jc}节"
        // A null jslx or dsz prints as an empty string, leaving a trailing comma.
        findViewById<TextView>(R.id.txt_address).text = "${data.room},${xskb.jslx ?: ""}"
        findViewById<TextView>(R.id.txt_tearch).text = data.teacher
        findViewById<TextView>(R.id.txt_week).text = "${xskb.zhouc},${xskb.dsz ?: ""}"
        findViewById<TextView>(R.id.txt_submit).singleClick {
            dismiss()
        }
    }
}
