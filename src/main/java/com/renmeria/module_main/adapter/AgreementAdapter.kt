package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.bean.AgreementEntity
import com.renmeria.module_main.R

/**
 * One row per agreement, showing its title, in the same row layout as the update list.
 */
class AgreementAdapter :
    BaseQuickAdapter<AgreementEntity, BaseViewHolder>(R.layout.item_apk_update) {
    override fun convert(holder: BaseViewHolder, item: AgreementEntity) {
        holder.setText(R.id.txt_name, item.title)
    }
}
