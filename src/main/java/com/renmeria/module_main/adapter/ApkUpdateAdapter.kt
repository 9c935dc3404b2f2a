/*
 * Shows one row per update record; its only text is the record's version name followed by a fixed
 * update-notes suffix.
 */
package com.renmeria.module_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.bean.APPInfoBean
import com.renmeria.module_main.R

class ApkUpdateAdapter :
    BaseQuickAdapter<APPInfoBean, BaseViewHolder>(R.layout.item_apk_update){
    override fun convert(holder: BaseViewHolder, item: APPInfoBean) {
        holder.setText(R.id.txt_name,"${item.versionName}版本更新介绍")
    }

}
