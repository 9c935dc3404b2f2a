/*
 * Shows a rotating payment QR code with the signed-in user's balance and watches for that code
 * being paid. Two timers drive it. One ticks every second to update the clock and poll the payment
 * result. The other fetches a fresh code on open, on each resume, on a tap of the code or refresh
 * area, and every minute after. codeId links them: a fetch clears it, a successful fetch sets it,
 * and the poll runs only while it is set, so results are asked for only about the code on screen.
 */
package com.renmeria.module_main.activity.pay

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.icu.text.SimpleDateFormat
import android.view.View

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.DgutPayResultBean
import com.en.httputil.helper.RxHelper
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsBuildBitmapOption
import com.huawei.hms.ml.scan.HmsScan
import com.lxj.xpopup.XPopup

import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_dgut_pay_code.*

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class DgutPayCodeActivity : BaseMvpViewActivity() {

    /**
     * Built once in updateTime before the clock timer starts, so the non-null assertion in each
     * tick holds.
     */
    private var dateFormat: SimpleDateFormat? = null
    /**
     * Clock timer: scheduled once by updateTime and cancelled in onDestroy.
     */
    private var timer = Timer()
    /**
     * Code timer: replaced with a new instance on each updateCode, since a cancelled
     * java.util.Timer cannot take new tasks.
     */
    private var timerCode = Timer()
    /**
     * Id of the code currently shown. It is null before the first fetch, while a fetch is pending
     * and after that code was paid, and in those states result polling is paused.
     */
    private var codeId: String? = null
    /**
     * Accounts from the latest successful fetch; entry 0 supplies the shown balance and is what
     * showHideMoney reads back.
     */
    private val list = arrayListOf<DgutPayBean.AccListDTO>()

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, DgutPayCodeActivity::class.java)
            )
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_dgut_pay_code

    override fun initData() {
        // Sizes the placeholder view to the real status bar height so the title sits below it.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = "莞工校园码"
        iv_back.singleClick {
            finish()
        }
        // Neither the back key nor an outside touch closes this dialog, and both buttons close the
        // screen. The return skips all timers and listeners, so no request is made without a
        // token.
        if (SpUtils.token.isEmpty()) {
            XPopup.Builder(this).dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm("", "请先登录后使用", {
                    finish()
                }, {
                    finish()
                }).show()
            return
        }

        // 按节日类型切换背景动图
        when (SpUtils.festivalType) {
            "1" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_cj).into(
                    bg
                )
            }
            "2" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_51).into(
                    bg
                )
            }
            "3" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_dw).into(
                    bg
                )
            }
            "4" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_js).into(
                    bg
                )
            }
            "5" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_zq).into(
                    bg
                )
            }
            "6" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_gq).into(
                    bg
                )
            }
            "7" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_ga).into(
                    bg
                )
            }
            "8" -> {
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt_xq).into(
                    bg
                )
            }
            else -> {
                // Any value other than "1" to "8" gets the default animated background.
                Glide.with(this).asGif().load(com.renmeria.lib_base_ui.R.mipmap.bg_dt).into(
                    bg
                )
            }
        }
        val userInfo = SpUtils.userInfo
        if (userInfo != null) {
            // Two spaces separate nick name and user name; with no stored user info the label
            // keeps its layout text.
            txt_nick_name.text = "${userInfo.nickName}  ${userInfo.userName}"
        }
        img_code.setOnClickListener {
            updateCode()
        }
        layout_code_refresh.setOnClickListener {
            updateCode()
        }
        layout_money.setOnClickListener {
            showHideMoney()
        }
        img_record.singleClick {
            DgutRecordListActivity.start(this)
        }
        // The clock starts first, but polling stays idle until the first code fetch sets codeId.
        updateTime()
        updateCode()
    }

    private fun updateTime() {
        dateFormat = SimpleDateFormat(
            "yyyy/MM/dd HH:mm:ss", Locale.getDefault()
        )
        // A delay of 0 and a period of 1000 ms give an immediate first tick, then one each second.
        // The task runs on the timer's own thread, so the text update goes through runOnUiThread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    txt_time.text = dateFormat!!.format(Date())
                }
                // Called every tick; it returns at once while codeId is null.
                getPayCodeResult()
            }
        }, 0, 1000)
    }

    override fun onResume() {
        // Each return to the screen restarts the one-minute cycle with an immediate fetch; without a
        // token the screen only asks to sign in and closes.
        super.onResume()
        if (SpUtils.token.isEmpty()) return
        updateCode()
    }

    // 立即拉取付款码，之后每分钟刷新一次
    private fun updateCode() {
        // Cancelling first means repeated taps or resumes never leave two minute cycles fetching
        // side by side.
        timerCode.cancel()
        timerCode = Timer()
        timerCode.schedule(object : TimerTask() {
            override fun run() {
                getPayCode()
            }
        }, 0, 1 * 60000.toLong())
    }

    /**
     * 生成二维码。
     * @param content 条形码内容
     */
    private fun buildQrCode(content: String): Bitmap {
        // 226 dp per side, converted to pixels for this device.
        val width = ConvertUtils.dp2px(226f)
        val height = ConvertUtils.dp2px(226f)
        val createOptions = HmsBuildBitmapOption.Creator()
            .setBitmapMargin(3)
            .setBitmapColor(resources.getColor(R.color.color_11a66a))
            .setBitmapBackgroundColor(Color.WHITE)
            .create()
        return ScanUtil.buildBitmap(
            content,
            HmsScan.QRCODE_SCAN_TYPE,
            width,
            height,
            createOptions
        )
    }

    override fun initEvent() {
    }

    private fun getPayCode() {
        // Cleared before the request so ticks stop polling the old code while the new one loads,
        // and a late result for the old code fails the id check in getPayCodeResult.
        codeId = null
        HttpManager.instance.createApi(ApiService::class.java)
            .getPayCode(SpUtils.dgutToken)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<DgutPayBean>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                @SuppressLint("SetTextI18n")
                override fun onCompleted(msg: String?, entity: DgutPayBean?) {
                    img_code.setImageBitmap(buildQrCode(entity!!.qrCode))
                    codeId = entity.qrCodeId
                    list.clear()
                    list.addAll(entity.accList)
                    // accAmt is in hundredths: 1234 shows as 12.34 and 500 as 5.0. This also
                    // overwrites a hidden "*", so each refresh shows the balance again.
                    txt_zhu.text = "${entity.accList[0].accAmt.toDouble() / 100}"
                    // Re-registered on each fetch so the top-up screen receives the latest
                    // balance.
                    txt_top.singleClick {
                        DgutWalletTopActivity.start(
                            this@DgutPayCodeActivity,
                            "${entity.accList[0].accAmt.toDouble() / 100}"
                        )
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                }
            })
    }

    private fun showHideMoney() {
        // "*" doubles as the hidden marker. Revealing reads list[0], which only a successful fetch
        // fills, so before one the balance stays hidden.
        if (list.isEmpty()) return
        if (txt_zhu.text.toString() == "*") {
            txt_zhu.text = "${list[0].accAmt.toDouble() / 100}"
        } else {
            txt_zhu.text = "*"
        }
    }

    /**
     * Asked with each clock tick while a code is shown; a paid code (its answer carries the amount) opens the success
     * screen once, and the next code comes with onResume.
     */
    private fun getPayCodeResult() {
        // Captured so the reply can be matched against the code shown when it arrives.
        val id = codeId ?: return
        HttpManager.instance.createApi(ApiService::class.java)
            .getPayCodeResult(SpUtils.dgutToken, id)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<DgutPayResultBean>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                override fun onCompleted(msg: String?, entity: DgutPayResultBean?) {
                    // A reply without an amount means the code is not yet paid. A reply for a code
                    // that has since been replaced or cleared is ignored.
                    if (entity?.amount == null || codeId != id) return
                    // Clearing it makes the following ticks return early, so this payment is
                    // reported only once.
                    codeId = null
                    DgutPaySuccessActivity.start(this@DgutPayCodeActivity, entity)
                }

                // Polling errors are silent; the next tick simply asks again.
                override fun onError(error: String?, code: Int?) {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops both timers so no tick updates the views or starts requests after the screen is
        // gone.
        timer.cancel()
        timerCode.cancel()
    }
}
