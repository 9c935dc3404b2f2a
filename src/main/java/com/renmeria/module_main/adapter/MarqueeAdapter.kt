/*
 * Builds one scrolling marquee row per notice by inflating marquee_main and filling in its title
 * and a month-day date.
 */
package com.renmeria.module_main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.MainBean
import com.gongwen.marqueen.MarqueeFactory

class MarqueeAdapter(val context: Context) :
    MarqueeFactory<LinearLayout, MainBean.NoticeDTO>(context) {
    override fun generateMarqueeItemView(data: MainBean.NoticeDTO): LinearLayout {
        // Inflating with a null parent returns the layout's root view. The cast requires that root
        // to be a LinearLayout, to match the factory's view type.
        val layout = LayoutInflater.from(context).inflate(R.layout.marquee_main, null)
                as LinearLayout
        layout.findViewById<TextView>(R.id.txt_name).text = data.noticeTitle
        // createTime is parsed with TimeUtils' default pattern and formatted again as MM-dd, so it
        // must arrive in that pattern.
        layout.findViewById<TextView>(R.id.txt_time).text=
            TimeUtils.date2String(TimeUtils.string2Date(data.createTime),"MM-dd")
        return layout
    }

}
