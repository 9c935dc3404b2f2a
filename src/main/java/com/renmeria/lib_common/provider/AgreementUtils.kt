/*
 * Fetches an agreement's content and title from the server by key through a shared lazily created
 * instance. RxHelper.io_main schedules the request and the delivery of its result. The caller's
 * action receives content first and title second, and it is invoked only when the response entity
 * is non-null. Failures are shown as a short toast.
 */
package com.renmeria.lib_common.provider

import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.CommonApiService
import com.renmeria.lib_common.bean.AgreementEntity
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.en.httputil.helper.RxHelper
import unnamed.HttpManager

class AgreementUtils {

    fun getAgreementUrl(key: String, action: (String, String) -> Unit) {
        HttpManager.instance.createApi(CommonApiService::class.java)
            .getAgreement(AGREEMENT_CLIENT_TYPE, key)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<AgreementEntity>() {

                override fun onCompleted(msg: String?, entity: AgreementEntity?) {
                    if (null != entity) {
                        action.invoke(entity.content, entity.title)
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    ToastUtils.showShort(error!!)
                }

                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }
            })
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AgreementUtils()
        }

        /**
         * These keys are meant to be passed as the key argument of getAgreementUrl.
         */
        const val AGREEMENT_LOST = "agreement_lost"
        const val AGREEMENT_PRIVATE = "agreement_private"
        const val AGREEMENT_USER = "agreement_user"

        /**
         * This fixed client type is sent with every agreement request.
         */
        const val AGREEMENT_CLIENT_TYPE = "1"
    }

}
