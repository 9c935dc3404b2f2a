/*
 * Lists reminder options as text rows with a check icon: ic_check_yes when isCheck is true,
 * ic_check_no otherwise. The adapter only shows the flag and never changes it.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.ScheduleRemindBean

class ScheduleRemindAdapter :
    BaseQuickAdapter<ScheduleRemindBean, BaseViewHolder>(R.layout.item_schedule_remind){
    override fun convert(holder: BaseViewHolder, item: ScheduleRemindBean) {
        holder.setText(R.id.txt,item.content)
            .setImageResource(R.id.img_check,
                if(item.isCheck) com.renmeria.lib_base_ui.R.mipmap.ic_check_yes else com.renmeria.lib_base_ui.R.mipmap.ic_check_no)
    }

}
