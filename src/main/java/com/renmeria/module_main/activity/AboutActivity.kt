/*
 * Shows the app version, an update status label and links to the update history and agreement
 * list. initData fills the header and labels from SpUtils.newApk and AppUtils, and initEvent
 * attaches the click handlers.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.AppUpdateUtils
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import unnamed.BaseMvpViewActivity

class AboutActivity : BaseMvpViewActivity() {
    companion object {
        fun start(
            context: Context,
        ) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_about

    override fun initData() {

        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_tab_title).text = "关于"
        // Sizes the placeholder view to the status bar height so the title bar sits below the
        // status bar.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.txt_new_version).text =
            if (SpUtils.newApk) "发现新版本" else "已是最新版本"
        // Prefixes "V" to the installed version name, so "1.2.0" shows as "V1.2.0".
        findViewById<TextView>(R.id.txt_version_name).text = "V${AppUtils.getAppVersionName()}"
    }

    override fun initEvent() {

        // Reads the label text rather than SpUtils.newApk, so the update row gets a click handler
        // only if the label already shows the new-version text; otherwise tapping it does nothing.
        if (findViewById<TextView>(R.id.txt_new_version).text.toString() == "发现新版本") {
            findViewById<RelativeLayout>(R.id.layout_update).singleClick {
                AppUpdateUtils.instance.checkUpdate(true)
            }
        }
        findViewById<RelativeLayout>(R.id.layout_update_remark).singleClick {
            ApkUpdateListActivity.start(this)
        }
        findViewById<RelativeLayout>(R.id.layout_agreement).singleClick {
            AgreementListActivity.start(this)
        }
    }
}
