/*
 * Lists timetable schedules by class name with the class code in brackets.
 */
package com.renmeria.module_main.adapter

import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.LskbBean
import com.zhuangfei.timetable.model.Schedule

class ClassAdapter :
    BaseQuickAdapter<Schedule, BaseViewHolder>(R.layout.item_class){
    override fun convert(holder: BaseViewHolder, item: Schedule) {
        // The "data" extra is written to JSON and read back, so whatever object or map it holds
        // becomes an LskbBean whose fields can be read by name.
        val data = GsonUtils.fromJson(
            GsonUtils.toJson(item.extras["data"])
            , LskbBean::class.java
        )
        holder.setText(R.id.txt_name,"${data.bjmc}(${data.kkbjbm})")
    }

}
