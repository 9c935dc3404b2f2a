package com.talrirex.wxapi

import android.app.Activity
import android.os.Bundle
import com.blankj.utilcode.util.BusUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat returns here after a top-up payment. The response's code (0 paid, -1 failed, -2
 * cancelled) goes to DgutWalletTopActivity on the "payResult" bus tag.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app id comes with each top-up order, where DgutWalletTopActivity registers it;
        // reading WeChat's answer needs none. An intent that is not WeChat's closes the screen.
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish()
        }
    }

    /**
     * WeChat sends no requests to the pay callback: nothing to answer.
     */
    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        BusUtils.post("payResult", resp.errCode)
        finish()
    }
}
