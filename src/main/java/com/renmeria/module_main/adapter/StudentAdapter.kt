/*
 * Shows one student row per ScheduleUserBean, with labelled name, number and phone text and an
 * avatar. The call icon and the avatar are registered as child click views, so the owning screen
 * handles their taps through the adapter's child click listener and tells them apart by view id.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.ScheduleUserBean
import com.renmeria.lib_base_ui.R as BaseR

class StudentAdapter() : BaseQuickAdapter<ScheduleUserBean, BaseViewHolder>(R.layout.item_student){
    init {
        addChildClickViewIds(R.id.img_call,R.id.img_avatar)
    }

    override fun convert(helper: BaseViewHolder, item: ScheduleUserBean) {
        val itemView = helper.itemView
        itemView.findViewById<TextView>(R.id.txt_name).text = "姓名：" + item.nickName
        itemView.findViewById<TextView>(R.id.txt_number).text = "(No." + item.userName+")"
        // A null phoneNumber prints an empty value after the label instead of the word null.
        itemView.findViewById<TextView>(R.id.txt_phone).text = "手机号码：" + (item.phoneNumber?:"")


        itemView.findViewById<ImageView>(R.id.img_avatar).glideLoad(
            ApiConstant.url + "dev-api" + item.avatar,
            error = BaseR.mipmap.img_default_photo,
            isCircle = true
        )

    }



}
