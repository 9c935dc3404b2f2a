/*
 * Shows a static confirmation screen whose only behaviour is closing itself. initData sizes the
 * status-bar spacer and sets the title, and initEvent wires both the back icon and the back button
 * to finish the activity.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R

import unnamed.BaseMvpViewActivity

class OpinionSuccessActivity : BaseMvpViewActivity() {

    companion object {
        /**
         * Launches with a plain intent carrying no extras, and nothing here reads any.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, OpinionSuccessActivity::class.java))
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_opinion_success
    }

    override fun initData() {
        //设置状态栏高度
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        //设置标题
        findViewById<TextView>(R.id.tv_tab_title).text = "意见反馈"
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        // Both controls lead to the same finish() call, so either one closes the screen the same
        // way.
        findViewById<Button>(R.id.btn_back).singleClick {
            finish()
        }
    }
}
