/*
 * Lists schedule entries for one day picked on a calendar, under a header showing that day and its
 * week number counted from the start date stored under "kxrq". The selected day lives in the date
 * field: the calendar listener updates it and calls getData, and onResume calls getData again so
 * the list reloads whenever the screen returns to the foreground. getData snapshots date before
 * the request and compares it on completion. The dates stored under "kxrq" and "fjrq" get
 * replacement labels and red colouring on the calendar.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ScheduleAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.ScheduleBean
import com.en.httputil.helper.RxHelper
import com.necer.calendar.Miui10Calendar
import com.necer.enumeration.CheckModel
import com.necer.painter.InnerPainter

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.math.floor

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class ScheduleActivity : BaseMvpViewActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleActivity::class.java))
        }
    }

    private val mAdapter by lazy {
        ScheduleAdapter()
    }

    /**
     * Selected day, starting as the current moment; getData requests this day and checks responses
     * against it.
     */
    private var date = Date()

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_schedule
    }

    override fun initData() {
        //设置状态栏高度
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "日程安排"
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        // Header for today: the formatted date plus the week label, which is empty when either
        // date fails to parse.
        findViewById<TextView>(R.id.txt_date).text =
            "${TimeUtils.date2String(Date(), "yyyy年MM月dd日 E")} ${TimeUtils.date2String(
                Date(),
                "yyyy-MM-dd"
            ).thisWeek()}"

        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        // Shown by the adapter when the list it holds is empty.
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
    }

    override fun onResume() {
        super.onResume()
        // Refetching here also covers the first load, since initData only prepares the list.
        getData()
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.img_add).singleClick {
            ScheduleAddActivity.start(this@ScheduleActivity)
        }
        findViewById<Miui10Calendar>(R.id.miui10Calendar)
            .setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED)
        findViewById<Miui10Calendar>(R.id.miui10Calendar).setOnCalendarChangedListener { view, year, month, localDate, pagerInitialize ->
            if (localDate != null) {
                findViewById<TextView>(R.id.txt_date).text =
                    "${TimeUtils.date2String(localDate.toDate(), "yyyy年MM月dd日 E")} ${
                        TimeUtils.date2String(
                            localDate.toDate(),
                            "yyyy-MM-dd"
                        ).thisWeek()
                    }"
                date = localDate.toDate()
                getData()
            }
        }
        findViewById<Miui10Calendar>(R.id.miui10Calendar).calendarPainter.apply {
            (this as InnerPainter).setReplaceLunarStrMap(hashMapOf<String, String>().apply {
                put(SPUtils.getInstance().getString("kxrq"), "开学")
                put(SPUtils.getInstance().getString("fjrq"), "放假")
            })
        }
        findViewById<Miui10Calendar>(R.id.miui10Calendar).calendarPainter.apply {
            (this as InnerPainter).setReplaceLunarColorMap(hashMapOf<String, Int>().apply {
                put(SPUtils.getInstance().getString("kxrq"), Color.RED)
                put(SPUtils.getInstance().getString("fjrq"), Color.RED)
            })
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            ScheduleAddActivity.start(this@ScheduleActivity, mAdapter.data[position])
        }
    }

    private fun getData() {
        // Snapshot of the selection at request time; the completion callback compares it with
        // date.
        val day = date
        HttpManager.instance.createApi(ApiService::class.java)
            .mySchedule(TimeUtils.date2String(day, "yyyy-MM-dd"))
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<ArrayList<ScheduleBean>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<ScheduleBean>?) {
                    // An answer for a day no longer selected is dropped.
                    if (day == date) mAdapter.setList(entity)
                }

                override fun onError(error: String?, code: Int?) {
                    // On failure only a toast appears and the list keeps its previous contents.
                    showToast(error)
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }
            })
    }

    /**
     * Turns a "yyyy-MM-dd" string into a week label relative to the stored "kxrq" date; any
     * ParseException yields an empty label.
     */
    private fun String.thisWeek(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val termStart = sdf.parse(SPUtils.getInstance().getString("kxrq"))
            val day = sdf.parse(this)
            val between =
                (day.time - termStart.time) / 1000 / 86400
            // Integer division happens before floor, so floor changes nothing. Example: 13 days
            // gives 13/7 = 1, so week 2; -1 day gives 0, so week 1; -7 days gives -1, so week 0.
            val week = floor((between / 7).toDouble()).toInt() + 1
            "第${week}周"
        } catch (e: ParseException) {
            ""
        }
    }
}
