package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R

/**
 * A plain list of texts, one per row.
 */
class TxtAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_txt) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.txt_name, item)
    }
}
