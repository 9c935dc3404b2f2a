/*
 * Lets the user pick a preset top-up amount or type one, asks the server for a WeChat Pay order
 * for that many cents, and hands the order to the WeChat app. The money field carries the choice
 * from initData's listeners to getTopInfo: 0 means nothing chosen, -1 means the edit box, and any
 * other value is a fixed amount in cents. The outcome comes back as an int through the "payResult"
 * bus tag. That opens DgutTopResultActivity and closes this screen only on success. A loading
 * dialog spans from the request start until that result or an earlier stop.
 */
package com.renmeria.module_main.activity.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.pay.bean.DgutPayTopBean
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_dgut_wallet_top.*
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

@SuppressLint("CheckResult")
class DgutWalletTopActivity : BaseMvpViewActivity() {
    private var money: Int = 0

    companion object {
        fun start(context: Context, price: String) {
            context.startActivity(
                Intent(context, DgutWalletTopActivity::class.java).putExtra(
                    "price",
                    price
                )
            )
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_dgut_wallet_top
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
    }

    /**
     * Registering in onCreate and unregistering in onDestroy bound when this can run. Any code
     * other than 0 leaves this screen open beneath the result screen, so the user can try again.
     */
    @BusUtils.Bus(tag = "payResult")
    fun payResult(data: Int) {
        dismissLoadingDialog()
        DgutTopResultActivity.start(this, data)
        if (data == 0) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = "充值电子校园卡"
        iv_back.singleClick { finish() }
        txt_money.text = getPrice()
        // Each preset stores its amount in cents, so the button for 10 sets 1000, and moves the
        // highlight to itself.
        txt_money_10.setOnClickListener {
            money = 1000
            moneyState(it)
        }
        txt_money_30.setOnClickListener {
            money = 3000
            moneyState(it)
        }
        txt_money_50.setOnClickListener {
            money = 5000
            moneyState(it)
        }
        txt_money_100.setOnClickListener {
            money = 10000
            moneyState(it)
        }
        txt_money_500.setOnClickListener {
            money = 50000
            moneyState(it)
        }

        // Focusing the edit box switches to custom input. The typed text is only parsed later, in
        // getTopInfo.
        edt_money.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                money = -1
                moneyState(view)
            }
        }

        edt_money.addTextChangedListener(object : TextWatcher {
            // Keeps the text a plain amount with at most two decimals, and each setText here runs
            // this watcher again on the new text. For example, 1.234 loses its last character and
            // becomes 1.23, a lone . becomes 0., and 05 is cut back to 0 while 0.5 is left alone.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().contains(".")) {
                    if (s.toString().split(".")[1].length > 2) {
                        edt_money.setText(s.toString().substring(0, s.toString().length - 1))
                        edt_money.setSelection(edt_money.text.toString().length)
                    }
                }

                if (s.toString().trim().substring(0) == ".") {
                    edt_money.setText("0$s")
                    edt_money.setSelection(2)
                }

                if (s.toString().startsWith("0") && s.toString().trim().length > 1) {
                    if (s.toString().substring(1, 2) != ".") {
                        edt_money.setText(s.toString().subSequence(0, 1))
                        edt_money.setSelection(1)
                    }

                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        layout_top.singleClick {
            getTopInfo()
        }


    }

    /**
     * Resets all five presets and the edit box to the neutral background, then gives the passed
     * view the highlight, so only the current choice looks selected.
     */
    private fun moneyState(view: View) {

        txt_money_10.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        txt_money_30.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        txt_money_50.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        txt_money_100.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        txt_money_500.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        edt_money.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_f6f7f7)
        view.setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_10_11a66a_b)

    }

    private fun getPrice(): String? {
        return intent.getStringExtra("price")
    }


    private fun getTopInfo() {
        // Zero means no preset was tapped and the edit box never got focus.
        if (money == 0) {
            showToast("请选择或输入充值金额")
            return
        }
        // amount in cents; the -1 marker for custom input is kept so later edits are read again
        var topMoney = money
        if (money == -1) {
            if (edt_money.text.toString().isEmpty() || edt_money.text.toString().toDouble() <= 0) {
                showToast("充值金额不能为0")
                return
            }

            // Converts yuan to cents with rounding. A product such as 19.99 times 100, which as a
            // double lands just below 1999, still gives 1999.
            topMoney = Math.round(edt_money.text.toString().toDouble() * 100).toInt()
        }

        // Sends the stored token with the amount in cents. The reply is a DgutPayTopBean holding
        // the order fields that WeChat Pay needs.
        HttpManager.instance.createApi(ApiService::class.java)
            .walletTop(SpUtils.dgutToken, topMoney)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<DgutPayTopBean?>() {
                // The dialog stays up while WeChat handles payment. onLoadingFinish leaves it, and
                // payResult, the not-installed branch, a missing order or a failure closes it.
                override fun onLoadingStart() {
                    showLoadingDialog("支付中")
                }

                override fun onCompleted(msg: String?, entity: DgutPayTopBean?) {
                    // A null order leaves nothing to pay, so only the dialog is closed and no
                    // message is shown.
                    if (entity == null) {
                        dismissLoadingDialog()
                        return
                    }


                    //新建请求
                    val api = WXAPIFactory.createWXAPI(
                        ActivityUtils.getTopActivity(),
                        entity.appId
                    )
                    // The app id from the order is registered before sendReq, as the WeChat SDK
                    // requires.
                    api.registerApp(entity.appId)
                    if (api.isWXAppInstalled) {
                        //发起请求，调起微信前去支付
                        val req = PayReq()
                        // Each PayReq field is copied from the matching order field. The server's
                        // packageStr and paySign go into packageValue and sign.
                        req.appId = entity.appId
                        req.partnerId = entity.partnerId
                        req.prepayId = entity.prepayId
                        req.packageValue = entity.packageStr
                        req.nonceStr = entity.nonceStr
                        req.timeStamp = entity.timeStamp
                        req.sign = entity.paySign
                        api.sendReq(req)
                    } else {
                        showToast("请先安装微信")
                        dismissLoadingDialog()
                    }


                }

                override fun onLoadingFinish() {
                }

                // Shows the error text passed in; the code argument is not used.
                override fun onError(error: String?, code: Int?) {
                    dismissLoadingDialog()
                    showToast(error)
                }

            })


    }


    override fun initEvent() {

    }


}
