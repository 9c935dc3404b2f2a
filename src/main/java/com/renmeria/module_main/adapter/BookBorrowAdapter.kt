/*
 * Fills a borrowed-book row with the title, start date, end date and status text.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean

class BookBorrowAdapter :
    BaseQuickAdapter<MainBean.BookData, BaseViewHolder>(R.layout.item_main_book) {
    override fun convert(holder: BaseViewHolder, item: MainBean.BookData) {
        // The start time keeps only the text before its first space, so a date followed by a time
        // shows just the date. A value with no space shows whole, and the end date is shown as
        // given.
        holder.setText(R.id.txt_name, item.tsmc)
            .setText(R.id.txt_start_time, item.jcrq.split(" ")[0])
            .setText(R.id.txt_end_time, item.yhrq)
            .setText(R.id.txt_state, item.stateStr)
    }
}
