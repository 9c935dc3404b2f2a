/*
 * Renders an app tile with its name and icon, or a fixed "更多" tile when isMore is set. A delete
 * badge shows only while isEdit is true.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_base_ui.R.mipmap
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean

class AppAdapter :
    BaseQuickAdapter<MainBean.MainAppDTO, BaseViewHolder>(R.layout.item_app) {
    init {
        // Registers the delete badge for child-click callbacks, so the host can handle taps on it
        // apart from taps on the tile.
        addChildClickViewIds(R.id.img_del)
    }
    override fun convert(holder: BaseViewHolder, item: MainBean.MainAppDTO) {
        holder.setText(R.id.txt_name,item.name)
        // The more tile overwrites the name set just above and uses a local icon. Other tiles pass
        // the default logo as both extra glideLoad arguments.
        if(item.isMore){
            holder.getView<ImageView>(R.id.img).glideLoad(mipmap.ic_app_more)
            holder.setText(R.id.txt_name,"更多")
        }else{
            holder.getView<ImageView>(R.id.img).glideLoad(item.icon, mipmap.ic_app_def_logo,mipmap.ic_app_def_logo)
        }
        holder.setVisible(R.id.img_del,item.isEdit)

    }
}
