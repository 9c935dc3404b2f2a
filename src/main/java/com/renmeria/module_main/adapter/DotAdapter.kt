/*
 * Draws a row of dots from integers.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R

class DotAdapter :
    BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_dot) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        // A value of exactly 1 gets the shape_c_11a66a drawable; any other value, such as 0 or 2,
        // gets shape_c_eeeeee.
        holder.setImageResource(R.id.img,if(item==1)com.renmeria.lib_base_ui.R.drawable.shape_c_11a66a else com.renmeria.lib_base_ui.R.drawable.shape_c_eeeeee)

    }
}
