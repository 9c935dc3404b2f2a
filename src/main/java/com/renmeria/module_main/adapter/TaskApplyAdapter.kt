/*
 * Shows one application row per YwtbApplyBean, with the current node, its first processor, the app
 * name and a status label mapped from processInstanceStatus. The txt_sel view appears only when
 * the item has a process image URL, and its taps reach the screen as child clicks.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.YwtbApplyBean

class TaskApplyAdapter : BaseQuickAdapter<YwtbApplyBean, BaseViewHolder>(R.layout.item_task_apply) {

    init {
        addChildClickViewIds(R.id.txt_sel)
    }


    override fun convert(helper: BaseViewHolder, item: YwtbApplyBean) {
        // The map is rebuilt on each bind, and a status other than these three keys looks up to
        // null.
        val map = hashMapOf<String, String>()
        map["RUNNING"] = "进行中"
        map["COMPLETE"] = "已结束"
        map["ABORT"] = "强行中止"
        helper.setText(R.id.txt_title, item.subject)
            .setText(R.id.txt_node_name, "当前节点：" + item.nodeName)
            .setText(R.id.txt_time, item.createTime)
            .setText(R.id.txt_node_user, "当前节点处理人：" + if (item.processors.size > 0) item.processors[0] else "")
            .setText(R.id.txt_type, item.appName)
            .setText(R.id.txt_status, map[item.processInstanceStatus])
            .setVisible(R.id.txt_sel,!item.processInstanceImgUrl.isNullOrEmpty())


    }
}
