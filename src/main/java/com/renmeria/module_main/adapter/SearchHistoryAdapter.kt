/*
 * Binds each search-history string to one chip row's text.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R

/**
 * The search history as chips, newest first.
 */
class SearchHistoryAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search) {
    /**
     * Items arrive in the order the list holds them; this adapter does not reorder.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.txt_name, item)
    }
}
