/*
 * Binds an app entry to a card with a title, subtitle and icon taken from name, nameSub and icon.
 * Unlike the plain app tile, the secondary name is shown as well.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean

class BjcxAdapter : BaseQuickAdapter<MainBean.MainAppDTO, BaseViewHolder>(R.layout.item_main_bjcx) {
    override fun convert(holder: BaseViewHolder, item: MainBean.MainAppDTO) {
        holder.setText(R.id.txt_title, item.name)
            .setText(R.id.txt_title_sub, item.nameSub)
        holder.getView<ImageView>(R.id.img)
            .glideLoad(item.icon)
    }
}
