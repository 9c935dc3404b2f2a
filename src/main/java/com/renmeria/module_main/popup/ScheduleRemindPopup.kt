/*
 * Presents schedule reminder entries in a bottom sheet list where tapping a row flips its checked
 * state. The adapter is filled from data on creation, and confirming passes the adapter's current
 * list, checked and unchecked entries alike, to ok before dismissing; cancel just dismisses.
 */
package com.renmeria.module_main.popup

import android.content.Context
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ScheduleRemindAdapter
import com.renmeria.module_main.bean.ScheduleRemindBean
import com.lxj.xpopup.core.BottomPopupView

class ScheduleRemindPopup(context: Context, val data: List<ScheduleRemindBean>, val ok: (List<ScheduleRemindBean>)->Unit) : BottomPopupView(context) {
    private val mAdapter: ScheduleRemindAdapter by lazy { ScheduleRemindAdapter() }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_schedule_remind
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setList(data)
        // Toggles isCheck on the bean at the tapped position and redraws only that row, so a
        // checked item at position 2 becomes unchecked and only row 2 rebinds.
        mAdapter.setOnItemClickListener { adapter, itemView, position ->
            mAdapter.data[position].isCheck = !mAdapter.data[position].isCheck
            mAdapter.notifyItemChanged(position)
        }
        findViewById<TextView>(R.id.txt_cancel).singleClick {
            dismiss()
        }
        findViewById<TextView>(R.id.txt_ok).singleClick {
            ok.invoke(mAdapter.data)
            dismiss()
        }
    }
}
