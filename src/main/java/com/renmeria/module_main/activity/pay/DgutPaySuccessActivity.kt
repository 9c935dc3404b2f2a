/*
 * Shows the outcome of a paid code: the amount and merchant with an account type label, all read
 * from the result object that start places in the intent, and closes on its button.
 */
package com.renmeria.module_main.activity.pay

import android.content.Context
import android.content.Intent

import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.bean.DgutPayResultBean

import kotlinx.android.synthetic.main.activity_dgut_pay_success.*

import unnamed.BaseMvpViewActivity

class DgutPaySuccessActivity : BaseMvpViewActivity() {

    companion object {
        fun start(context: Context, data: DgutPayResultBean) {
            context.startActivity(
                Intent(context, DgutPaySuccessActivity::class.java)
                    .putExtra("data", data)
            )
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_dgut_pay_success

    private fun getData(): DgutPayResultBean {
        // Expects the "data" extra that start puts in.
        return intent.getSerializableExtra("data") as DgutPayResultBean
    }

    override fun initData() {
        // amount is in hundredths, so 250 shows as 2.5.
        txt_money.text = "${getData().amount.toDouble() / 100}"
        // accType indexes the label array: 1, 2 and 3 pick a label, while 0 leaves the parentheses
        // empty.
        txt_name.text = "${getData().merchName}(${
            arrayOf(
                "",
                "余额",
                "餐次",
                "补助金"
            )[getData().accType]
        })"
        txt_success.singleClick {
            finish()
        }
    }

    override fun initEvent() {
    }

}
