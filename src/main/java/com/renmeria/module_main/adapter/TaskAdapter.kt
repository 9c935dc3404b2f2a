/*
 * Shows one pending task row per YwtbTaskBean, with subject, initiator, scene, urgency, app name
 * and a reformatted creation time.
 */
package com.renmeria.module_main.adapter

import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.YwtbTaskBean

/**
 * 待办任务
 */
class TaskAdapter : BaseQuickAdapter<YwtbTaskBean, BaseViewHolder>(R.layout.item_task) {


    override fun convert(helper: BaseViewHolder, item: YwtbTaskBean) {

        // Swapping the T for a space lets the text match the pattern on the next line, which
        // requires milliseconds. date2String then writes the parsed date in TimeUtils' default
        // format.
        val timeStr = item.createTime.replace("T"," ")
        val dateTime = TimeUtils.string2Date(timeStr, "yyyy-MM-dd HH:mm:ss.SSS")
        helper.setText(R.id.txt_title, item.subject)
            .setText(R.id.txt_auth, "发起人：" + item.initiatorName)
            .setText(R.id.txt_time, TimeUtils.date2String( dateTime))
            .setText(R.id.txt_type, item.sceneName)
            .setText(R.id.txt_status, "紧急程度：" + item.taskType)
            .setText(R.id.txt_app, "所属应用：" + item.appName)


    }
}
