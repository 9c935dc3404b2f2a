/*
 * Binds each image URL string of a list into one grid cell of the item_img_ratio layout, loading
 * it into that cell's ImageView through the shared glideLoad extension.
 */
package com.renmeria.module_main.activity.lost.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R

class ImgRatioAdapter : BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_img_ratio) {



    override fun convert(holder: BaseViewHolder, item: String) {

        holder.getView<ImageView>(R.id.img).glideLoad(item,0,0,false,10)
    }

}
