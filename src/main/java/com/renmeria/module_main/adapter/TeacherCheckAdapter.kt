/*
 * Shows one teacher assessment row per TeacherCheckBean and colours the result text according to
 * its value.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.TeacherCheckBean

/**
 * 教师考核
 */
class TeacherCheckAdapter : BaseQuickAdapter<TeacherCheckBean, BaseViewHolder>(R.layout.item_teacher_check) {


    override fun convert(helper: BaseViewHolder, item: TeacherCheckBean) {
        helper.setText(R.id.txt_name, item.jzgkhnr)
            .setText(R.id.txt_state, item.khjg)
            .setText(R.id.txt_type, "考核类别：" + item.khlb)
            .setText(R.id.txt_year, "考核年度：" + item.jzgkhrq)
            .setText(R.id.txt_unit, "所在单位：" + item.szdw)


        // The results 优秀, 其他, 合格, 不定等级 and 基本合格 get color_11a66a. Any other value stays color_red,
        // so a new result string shows red until it is added to the when.
        var color = R.color.color_red
        when (item.khjg) {
            "优秀" -> color = R.color.color_11a66a
            "其他" -> color = R.color.color_11a66a
            "合格" -> color = R.color.color_11a66a
            "不定等级" -> color = R.color.color_11a66a
            "基本合格" -> color = R.color.color_11a66a
            else -> color = R.color.color_red

        }

        // setTextColorRes takes a color resource id, and the adapter resolves it, so color holds
        // ids and not ARGB values.
        helper.setTextColorRes(R.id.txt_state, color)


    }
}
