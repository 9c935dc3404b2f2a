/*
 * Shows each MainBean.MainAppDTO as one icon loaded straight from its icon URL, without the
 * ApiConstant prefix the other adapters add. It sets radius to 10 and passes img_xysc_default for
 * both fallback images.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean
import com.renmeria.lib_base_ui.R as BaseR

class XyshMainAdapter: BaseQuickAdapter<MainBean.MainAppDTO, BaseViewHolder>(R.layout.item_main_xysh) {


    override fun convert(helper: BaseViewHolder, item: MainBean.MainAppDTO) {


        helper.getView<ImageView>(R.id.img).glideLoad(
            item.icon,
            BaseR.mipmap.img_xysc_default,
            BaseR.mipmap.img_xysc_default, radius = 10
        )

    }





}
