/*
 * Binds each card transaction record to a row of item_card_record. The amount is divided by 100
 * for display, the compact timestamp is reparsed into TimeUtils' default format, and the amount is
 * colored green for top-ups and red otherwise.
 */
package com.renmeria.module_main.activity.pay.adapter

import android.graphics.Color
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.pay.bean.DgutCardRecordBean
import kotlinx.android.synthetic.main.item_card_record.view.*

class RecordAdapter :
    BaseQuickAdapter<DgutCardRecordBean, BaseViewHolder>(R.layout.item_card_record) {

    override fun convert(holder: BaseViewHolder, item: DgutCardRecordBean) {
        holder.itemView.apply {
            txt_type.text = item.orderType
            // orderAcc is divided by 100 as a double, so 1250 shows as ￥12.5 with no fixed two
            // decimals.
            txt_money.text =
                "￥${item.orderAcc.toDouble()/100}"
            txt_no.text = "交易流水：${item.orderId}"
            txt_address.text = "交易商户：${item.orderName}"
            // orderDate must follow the yyyyMMddHHmmss pattern to be parsed before reformatting.
            txt_time.text = "交易时间：${
                TimeUtils.date2String(
                    TimeUtils.string2Date(
                        item.orderDate,
                        "yyyyMMddHHmmss"
                    )
                )
            }"
            // An orderType containing 充值 (top-up) gets color_11a66a; every other type is red.
            txt_money.setTextColor(if (item.orderType.contains("充值")) context.resources.getColor(R.color.color_11a66a) else Color.RED)
        }

    }
}
