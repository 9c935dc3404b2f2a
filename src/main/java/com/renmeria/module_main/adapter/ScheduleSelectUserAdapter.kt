/*
 * Binds ScheduleUserBean rows into two layouts chosen by each item's type. Type 1 rows show only
 * the nickName text, and every other type shows an avatar, a name, a second line and a check icon.
 * Selection state lives in each bean's isCheck flag, so callers change that flag and refresh the
 * row to update the icon.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.ScheduleUserBean
import com.renmeria.lib_base_ui.R as BaseR

class ScheduleSelectUserAdapter : BaseMultiItemQuickAdapter<ScheduleUserBean, BaseViewHolder>() {
    init {
        addItemType(1, R.layout.item_schedule_pinyin)
        addItemType(2, R.layout.item_schedule_user)
    }

    override fun convert(helper: BaseViewHolder, item: ScheduleUserBean) {
        // 根据不同的布局进行相应的绑定
        when (helper.itemViewType) {
            1 -> helper.setText(R.id.txt, item.nickName)
            else -> {
                // The avatar URL joins ApiConstant.url, the segment dev-api and the avatar path,
                // and passes the default photo for both fallback images.
                helper.getView<ImageView>(R.id.img).glideLoad(
                    ApiConstant.url + "dev-api" + item.avatar,
                    BaseR.mipmap.img_default_photo,
                    BaseR.mipmap.img_default_photo, true
                )
                // 用户类型 21..29 显示班级名称，其余显示部门名称
                helper.setText(R.id.txt_name, item.nickName)
                    .setText(R.id.txt_dept, if (item.userType in 21..29){item.bjmc }else { item.deptName})
                helper.setImageResource(
                    R.id.img_check,
                    if (item.isCheck) BaseR.mipmap.ic_check_yes else BaseR.mipmap.ic_check_no
                )
            }


        }

    }



}
