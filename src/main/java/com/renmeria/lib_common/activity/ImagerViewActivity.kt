/*
 * Full-screen viewer that shows one image, passed by URL in the intent, inside a zoomable
 * PhotoView. Open it through start so the "url" extra is set; initData reads that extra back,
 * sizes a status-bar spacer and makes the back icon finish the screen.
 */
package com.renmeria.lib_common.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.R
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.lib_common.ktx.singleClick
import com.lxj.xpopup.photoview.PhotoView
import unnamed.BaseMvpViewActivity

class ImagerViewActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, ImagerViewActivity::class.java).putExtra("url", url))
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_imager_view

    override fun initData() {
        // The spacer is given the status bar's height so the content below it is not covered.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        // If the screen was opened without the extra, getUrl returns null and that null is passed
        // straight to glideLoad.
        findViewById<PhotoView>(R.id.img).glideLoad(getUrl())
    }

    private fun getUrl(): String? {
        return intent.getStringExtra("url")
    }

    override fun initEvent() {
    }
}
