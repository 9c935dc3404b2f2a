/*
 * Binds one lost-item post per row. It shows the poster's avatar and text fields, a nested image
 * grid and a status badge, and shows the edit button only on the current user's own posts. Taps on
 * that button go to the hosting list through the adapter's child-click mechanism. Taps on an image
 * open the image viewer over the post's whole image list.
 */
package com.renmeria.module_main.activity.lost.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.lib_common.ktx.imageWatcher
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.bean.LostBean

class LostAdapter : BaseQuickAdapter<LostBean,BaseViewHolder>(R.layout.item_lost) {

    init {

        // Registers img_edit so its clicks reach the OnItemChildClickListener set by the list
        // fragment rather than the row's own click.
        addChildClickViewIds(R.id.img_edit)

    }

    override fun convert(holder: BaseViewHolder, item: LostBean) {

        with(holder){

            // The avatar URL is the API base URL, then "dev-api", then the avatar path. The same
            // default photo is used while loading and on failure, cropped to a circle.
            getView<ImageView>(R.id.img).glideLoad(ApiConstant.url+"dev-api"+item.avatar, place = com.renmeria.lib_base_ui.R.mipmap.img_default_photo, error = com.renmeria.lib_base_ui.R.mipmap.img_default_photo, isCircle = true)

            setText(R.id.txt_name,item.nickName)
            setText(R.id.txt_class,item.deptName)
            setText(R.id.txt_time,item.createTime)
            setText(R.id.txt_content,item.content)
            setText(R.id.txt_type,item.typesStr)

            // grid span count depends on how many images the item has
            val list = item.image.split(",")
            // Worked examples: "a.jpg" gives 1 column, "a,b,c" gives 3 entries and 2 columns, and
            // 5 entries give 3 columns. An empty image string splits to a single empty entry, so
            // it also takes the 1-column branch.
            when(list.size){
                1->{
                    getView<RecyclerView>(R.id.rcy_img).layoutManager = GridLayoutManager(itemView.context,1)
                }
                in 2..4->{
                    getView<RecyclerView>(R.id.rcy_img).layoutManager = GridLayoutManager(itemView.context,2)
                }
                else->{
                    getView<RecyclerView>(R.id.rcy_img).layoutManager = GridLayoutManager(itemView.context,3)
                }
            }

            // A fresh nested adapter is made on every bind, so a recycled row never keeps images
            // from the post it showed before.
            val imgAdapter = ImgRatioAdapter()
            getView<RecyclerView>(R.id.rcy_img).adapter = imgAdapter
            imgAdapter.setList(item.image.split(","))
            // The viewer receives the adapter's full data and the tapped position, so it can page
            // through all of this post's images.
            imgAdapter.setOnItemClickListener { adapter, view, position ->
                (view as ImageView).imageWatcher(imgAdapter.data, position)
            }

            // Requires SpUtils.userInfo to be non-null when rows bind. The edit layout shows only
            // when the post's userId equals the current user's.
            getView<RelativeLayout>(R.id.layout_edit).visibility = if (item.userId  == SpUtils.userInfo!!.userId)View.VISIBLE else View.GONE


            // Status "0" shows a green pending badge, and "2" shows a red rejected badge plus the
            // rejection reason. Any other status hides both. Every branch sets both views because
            // recycled holders would otherwise keep the previous post's badge.
            if (item.status == "0"){
                getView<TextView>(R.id.txt_state).text = "待审批"
                getView<TextView>(R.id.txt_state).visibility = View.VISIBLE
                getView<TextView>(R.id.txt_state).setTextColor(Color.parseColor("#11A66A"))
                getView<LinearLayout>(R.id.layout_no).visibility = View.GONE
            }else if (item.status == "2"){
                getView<TextView>(R.id.txt_state).text = "已驳回"
                getView<TextView>(R.id.txt_state).setTextColor(Color.parseColor("#E93215"))
                getView<TextView>(R.id.txt_state).visibility = View.VISIBLE
                getView<LinearLayout>(R.id.layout_no).visibility = View.VISIBLE
                getView<TextView>(R.id.txt_no_content).text = item.rejectContent
            }else{
                getView<TextView>(R.id.txt_state).visibility = View.GONE
                getView<LinearLayout>(R.id.layout_no).visibility = View.GONE
            }


        }
    }
}
