/*
 * Shows the result of a wallet top-up. initData reads the code passed to start once and maps it to
 * a message, a button label and an image. Both the back icon and the bottom button close the
 * screen.
 */
package com.renmeria.module_main.activity.pay

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import kotlinx.android.synthetic.main.activity_dgut_top_result.*
import unnamed.BaseMvpViewActivity

class DgutTopResultActivity : BaseMvpViewActivity() {
    companion object {
        /**
         * Puts the result code under the "payCode" extra that getPayCode reads back. initData
         * treats 0 as success, -2 as cancelled and -1 as failed.
         */
        fun start(context: Context, payCode: Int) {
            context.startActivity(
                Intent(context, DgutTopResultActivity::class.java).putExtra(
                    "payCode",
                    payCode
                )
            )
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_dgut_top_result
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = "充值结果"
        iv_back.singleClick { finish() }
        txt_back.singleClick { finish() }
        // Any other code matches no branch, so the text, button label and image stay as the layout
        // sets them.
        when (getPayCode()) {
            0 -> {
                txt.text = "支付成功！"
                txt_back.text = "完成"
                img.setImageResource(com.renmeria.lib_base_ui.R.mipmap.ic_pay_success)
            }
            -2 -> {
                txt.text = "支付取消"
                txt_back.text = "返回"
                img.setImageResource(com.renmeria.lib_base_ui.R.mipmap.img_pay_error)
            }

            -1 -> {
                txt.text = "支付失败"
                txt_back.text = "返回"
                img.setImageResource(com.renmeria.lib_base_ui.R.mipmap.img_pay_error)
            }
        }
    }

    private fun getPayCode(): Int {
        // A missing extra reads as 0, which initData shows as success.
        return intent.getIntExtra("payCode", 0)
    }


    private fun getData() {


    }

    override fun initEvent() {

    }
}
