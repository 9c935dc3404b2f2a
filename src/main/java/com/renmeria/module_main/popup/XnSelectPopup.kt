/*
 * Shows a drop-down list of choices built from type and passes the tapped text to onItemClick,
 * then closes. The items are computed in onCreate and loaded into TxtAdapter, and a click reads
 * its text back from the adapter's data.
 */
package com.renmeria.module_main.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.TxtAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import java.util.Calendar
import java.util.Date

class XnSelectPopup(
    context: Context,
    val type: Int,
    val data: String,
    val onItemClick: (String) -> Unit
) : PartShadowPopupView(context) {

    private val mAdapter by lazy { TxtAdapter() }
    override fun getImplLayoutId(): Int {
        return R.layout.popup_xn_select
    }

    override fun onCreate() {
        super.onCreate()
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val items = arrayListOf<String>()
        when (type) {
            1 -> {
                // The year steps back before it is read, so the current year is skipped: with
                // current year Y the first entry is (Y-1)-Y and the tenth is (Y-10)-(Y-9).
                for (i in 1..10) {
                    calendar.add(Calendar.YEAR, -1)
                    val year = calendar.get(Calendar.YEAR)
                    items.add("$year-${year + 1}")
                }
            }
            2 -> {
                items.add("第一学期")
                items.add("第二学期")
            }
            else -> {
                // Any type other than 1 or 2 lists the current year followed by the ten before it,
                // eleven entries in all.
                items.add(calendar.get(Calendar.YEAR).toString())
                for (i in 1..10) {
                    calendar.add(Calendar.YEAR, -1)
                    items.add(calendar.get(Calendar.YEAR).toString())
                }
            }
        }
        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setList(items)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(mAdapter.data[position])
            dismiss()
        }
    }
}
