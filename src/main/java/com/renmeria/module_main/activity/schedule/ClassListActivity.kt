/*
 * Shows a list of Schedule entries received as a JSON extra and opens the student list for a
 * tapped entry. start serializes the list into the "data" extra, and getClassList parses it again
 * on each call, once to fill the adapter and once for logging. On a click, the entry's
 * extras["data"] is turned into a LskbBean to get the four keys that StudentListActivity needs.
 */
package com.renmeria.module_main.activity.schedule

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ClassAdapter
import com.renmeria.module_main.bean.LskbBean
import com.google.gson.reflect.TypeToken
import com.zhuangfei.timetable.model.Schedule
import kotlinx.android.synthetic.main.activity_class_list.*
import unnamed.BaseMvpViewActivity

class ClassListActivity : BaseMvpViewActivity() {
    private val mAdapter by lazy { ClassAdapter() }
    override fun getActivityLayoutId(): Int {
        return R.layout.activity_class_list
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        iv_back.singleClick { finish() }
        tv_tab_title.text = "授课班级列表"
        rcy.layoutManager = LinearLayoutManager(this)
        rcy.adapter = mAdapter
        mAdapter.setList(getClassList())
        mAdapter.setOnItemClickListener { _, _, index->
            val itemData =
            GsonUtils.fromJson(GsonUtils.toJson(mAdapter.data[index].extras["data"]), LskbBean::class.java)
            StudentListActivity.start(this,itemData.kcbm,itemData.kkbjbm,itemData.xqj,itemData.jc)
        }
    }

    override fun initEvent() {
        Log.d("TAG", GsonUtils.toJson(getClassList()))
    }

    /**
     * 获取班级列表
     */
    private fun getClassList(): List<Schedule> {
        // Each call parses a new list, so the list logged in initEvent is a separate instance from
        // the adapter's.
        return GsonUtils.fromJson(intent.getStringExtra("data"), object : TypeToken<List<Schedule>>() {}.type)
    }

    companion object {
        fun start(context: Context, data: List<Schedule>) {
            context.startActivity(Intent(context, ClassListActivity::class.java).putExtra("data",
                GsonUtils.toJson(data)))
        }
    }
}
