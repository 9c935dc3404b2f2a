/*
 * Shows feedback images in a list where the string "0" marks the add-image slot. That slot shows
 * the add icon and hides its clear button. Any other string is loaded as an image, with the clear
 * button shown and registered for child clicks.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.lib_common.view.RatioImageView
import com.renmeria.module_main.R

class OpinionImgAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_opinion_img){
    init {
        addChildClickViewIds(R.id.img_clear)
    }
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setVisible(R.id.img_clear,item!="0")
        holder.itemView.findViewById<RatioImageView>(R.id.img)
            .glideLoad(if(item=="0")com.renmeria.lib_base_ui.R.mipmap.ic_img_add else item)
    }

}
