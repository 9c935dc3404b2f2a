/*
 * Shows each schedule participant from ScheduleBean.UserListDTO as a single avatar image. The URL
 * joins ApiConstant.url, the segment dev-api and the avatar path, and the default photo is passed
 * for both fallback images.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.ScheduleBean
import com.renmeria.lib_base_ui.R as BaseR

class UserImgAdapter : BaseQuickAdapter<ScheduleBean.UserListDTO, BaseViewHolder>(R.layout.item_user_img) {


    override fun convert(helper: BaseViewHolder, item: ScheduleBean.UserListDTO) {

        helper.getView<ImageView>(R.id.img).glideLoad(
            ApiConstant.url + "dev-api" + item.avatar, BaseR.mipmap.img_default_photo,
            BaseR.mipmap.img_default_photo, true
        )


    }
}
