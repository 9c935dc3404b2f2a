/*
 * Binds one section of the all-apps screen for each item: a label plus a nested five-column grid
 * of apps. Each bind builds a new AppAdapter for the inner grid and fills it from the item's data.
 * A tap on an app opens it, and a long press adds its id to the collection counter.
 */
package com.renmeria.module_main.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.provider.ClickCountUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.util.AppSkipUtils

class AllAppAdapter :
    BaseQuickAdapter<AllAppBean, BaseViewHolder>(R.layout.item_all_app) {
    override fun convert(holder: BaseViewHolder, item: AllAppBean) {
        // A new inner adapter is made on every bind, so both listeners capture the list of this
        // section rather than one left over from a recycled view.
        val adapter = AppAdapter()
        val view = holder.itemView
        view.findViewById<TextView>(R.id.txt_label).text=item.label
        view.findViewById<RecyclerView>(R.id.rcy).layoutManager=
            GridLayoutManager(view.context,5)
        view.findViewById<RecyclerView>(R.id.rcy).adapter=adapter
        adapter.setList(item.data)
        adapter.setOnItemClickListener { _, _, position ->
            AppSkipUtils.instance.skip(adapter.data[position])
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            ClickCountUtils.instance.collectAdd(adapter.data[position].id)
            // Returning true marks the long press as consumed.
            true
        }
    }


}
