/*
 * Fills one course score card per StudentScoreBean. Each field goes into its own TextView behind a
 * Chinese label, and the remark line is hidden when there is no remark.
 */
package com.renmeria.module_main.adapter

import android.widget.TextView
import androidx.core.view.isGone
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.StudentScoreBean

/**
 * 学生成绩
 */
class StudentScoreAdapter : BaseQuickAdapter<StudentScoreBean, BaseViewHolder>(R.layout.item_student_score) {


    override fun convert(helper: BaseViewHolder, item: StudentScoreBean) {
        helper.setText(R.id.txt_name, item.kcmc + "(${item.kcbm})")
            .setText(R.id.txt_xn, item.xn + "学年")
            .setText(R.id.txt_xq, item.xq)
            .setText(R.id.txt_cj, "成绩：${item.cj}")
            .setText(R.id.txt_xf, "学分：${item.xf}")
            .setText(R.id.txt_jd, "绩点：${item.jd}")
            .setText(R.id.txt_xfjd, "学分绩点：${item.xfjd}")
            .setText(R.id.txt_khfs, "考核方式：${item.khfs}")
            .setText(R.id.txt_qdfs, "取得方式：${item.qdfs}")
            .setText(R.id.txt_xdxz, "修读性质：${item.xdxz}")
            .setText(R.id.txt_kclx, "课程类型：${item.kclb1}/${item.kclb2}")
            .setText(R.id.txt_remark, "备注：${item.bz}")


        // The remark text is still set first, and only a null bz hides it, so an empty remark
        // keeps the bare label visible. Setting isGone both ways on every bind stops a recycled
        // row from keeping the previous item's visibility.
        helper.getView<TextView>(R.id.txt_remark).isGone = item.bz == null


    }


}
