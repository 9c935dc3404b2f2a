/*
 * Binds a schedule card with a horizontal strip of participant avatars and styles it by whether
 * the signed-in user created it. Each bind builds a new UserImgAdapter for the strip. It then
 * compares item.userId with the stored user's id to choose the state label, its text colour, its
 * background and the side image.
 */
package com.renmeria.module_main.adapter

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.ScheduleBean

class ScheduleAdapter :
    BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_schedule) {
    override fun convert(holder: BaseViewHolder, item: ScheduleBean) {
        val adapter = UserImgAdapter()
        val view = holder.itemView
        view.findViewById<RecyclerView>(R.id.rcy).layoutManager =
            LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.rcy).adapter = adapter
        adapter.setList(item.userList)
        // The !! throws when no user info is stored, so this list can only bind once a user is
        // saved.
        val userId = SpUtils.userInfo!!.userId
        // Nickname and address are joined by four spaces. If the ids match, the row shows "发起"
        // with #11a66a text and the 11a66a background; otherwise it shows "受邀" with #ef8103 text,
        // the ef8103 background and the orange side shape.
        holder.setText(R.id.txt_name, "${item.nickName}    ${item.address}")
            .setText(R.id.txt_time, "${item.startTime} ~ ${item.endTime}")
            .setText(R.id.txt_content, item.content)
            .setText(R.id.txt_state, if (item.userId == userId) "发起" else "受邀")
            .setTextColor(
                R.id.txt_state,
                if (item.userId == userId) Color.parseColor("#11a66a") else Color.parseColor("#ef8103")
            )
            .setBackgroundResource(
                R.id.txt_state,
                if (item.userId == userId) com.renmeria.lib_base_ui.R.drawable.shape_4_11a66a_b else com.renmeria.lib_base_ui.R.drawable.shape_4_ef8103_b
            )
            .setImageResource(
                R.id.img,
                if (item.userId == userId) R.drawable.shape_schedule_item else R.drawable.shape_schedule_oragle_item
            )
    }

}
