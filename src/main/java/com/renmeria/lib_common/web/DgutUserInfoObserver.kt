/*
 * Subscribes to a request that yields DgutUserInfoBean and ignores every callback, so the response
 * is dropped.
 */
package com.renmeria.lib_common.web

import com.renmeria.lib_common.bean.DgutUserInfoBean
import com.renmeria.lib_common.http.helper.RxHttpObserver

class DgutUserInfoObserver : RxHttpObserver<DgutUserInfoBean>() {

    override fun onLoadingStart() {}
    override fun onLoadingFinish() {}
    override fun onCompleted(msg: String?, entity: DgutUserInfoBean?) {}
    override fun onError(error: String?, code: Int?) {}
}
