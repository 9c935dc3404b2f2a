/*
 * Feeds a banner carousel with images. Each page is a bare ImageView built in code that fills its
 * parent and center-crops. Each bound item goes through glideLoad with a corner radius of 6dp
 * converted to pixels.
 */
package com.renmeria.module_main.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.renmeria.lib_common.ktx.glideLoad
import com.youth.banner.adapter.BannerAdapter

class ImageAdapter(val data: List<Any>) : BannerAdapter<Any, ImageAdapter.BannerViewHolder>(data) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }

    /**
     * The holder is nullable in this override, so the safe calls skip binding when it is absent.
     */
    override fun onBindView(holder: BannerViewHolder?, data: Any, position: Int, size: Int) {
        holder?.imageView?.glideLoad(data, radius = ConvertUtils.dp2px(6F))
    }

    /**
     * Keeps the page's ImageView so that onBindView can reach it without a view lookup.
     */
    class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
}
