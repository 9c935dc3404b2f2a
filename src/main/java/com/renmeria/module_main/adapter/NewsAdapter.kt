/*
 * Chooses one of four row layouts for each notice from its item type. It binds only the fields
 * that layout has: type 1 gets cover and synopsis, type 2 synopsis only, type 3 cover only and
 * type 4 neither. Every type then gets the title and the date part of createTime.
 */
package com.renmeria.module_main.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean

class NewsAdapter : BaseMultiItemQuickAdapter<MainBean.NoticeDTO, BaseViewHolder>() {
    init {
        addItemType(
            1,
            R.layout.item_news_all
        )
        addItemType(
            2,
            R.layout.item_news_no_img
        )
        addItemType(3, R.layout.item_news_no_content)
        addItemType(
            4,
            R.layout.item_news_no_img_content
        )
    }

    override fun convert(holder: BaseViewHolder, item: MainBean.NoticeDTO) {
        // Type 4 has no branch here, so its rows carry only the title and time set below.
        when(holder.itemViewType){
            1->{
                // The radius of 5 goes to glideLoad as a raw number, while ImageAdapter converts
                // its radius from dp first.
                holder.getView<ImageView>(R.id.img).glideLoad(item.cover, radius = 5)
                holder.setText(R.id.txt_content, item.synopsis)
            }
            2->{
                holder.setText(R.id.txt_content, item.synopsis)
            }
            3->{
                holder.getView<ImageView>(R.id.img).glideLoad(item.cover, radius = 5)
            }
        }
        // The time shown is the text of createTime before its first space.
        holder.setText(R.id.txt_title, item.noticeTitle)
            .setText(
                R.id.txt_time,
                item.createTime.split(" ")[0]
            )
    }


}
