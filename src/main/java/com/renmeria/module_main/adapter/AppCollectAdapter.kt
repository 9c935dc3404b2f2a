/*
 * Binds a collected app as a tile with its name and icon. It reuses AppAdapter's item layout but
 * has no more tile, no delete badge and no default image passed to glideLoad.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean

class AppCollectAdapter : BaseQuickAdapter<MainBean.MainAppDTO, BaseViewHolder>(R.layout.item_app) {
    override fun convert(holder: BaseViewHolder, item: MainBean.MainAppDTO) {
        holder.setText(R.id.txt_name, item.name)
        holder.getView<ImageView>(R.id.img)
            .glideLoad(item.icon)
    }

}
