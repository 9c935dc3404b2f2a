/*
 * Base subscriber for API Observables that reduces every outcome to two callbacks, onCompleted and
 * onError(String?, Int?). It signals loading start on subscription and loading finish on
 * completion, on error or on doCancel, through the OnLoadingStatusListener methods that subclasses
 * implement. onNext decides success from the response code, while onError(Throwable) maps
 * exception types to user-facing messages.
 */
package com.renmeria.lib_common.http.helper

import android.util.Log
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.en.httputil.ApiFaileException
import com.en.httputil.entity.HttpState
import com.en.httputil.helper.RxHelper
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.observers.DefaultObserver
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

abstract class RxHttpObserver<T> : DefaultObserver<BaseResponseEntity<T?>>(), RxHelper.OnLoadingStatusListener {

    override fun onStart() {
        onLoadingStart()
    }


    /**
     * cancel() disposes the subscription without calling onComplete or onError, so onLoadingFinish
     * is called here to end the loading state.
     */
    fun doCancel() {
        cancel()
        onLoadingFinish()
    }

    override fun onComplete() {
        onLoadingFinish()
    }

    override fun onError(throwable: Throwable) {
        onLoadingFinish()
        throwable.printStackTrace()
        if (throwable is HttpException) {
            // 401 asks for a new sign-in; every other HTTP error code is reported as a server error.
            when (throwable.code()) {
                401 -> onError("身份信息已过期，请重新登录")
                else -> onError("服务器错误,请稍后重试")
            }
        } else if (throwable is ConnectException) {
            onError("网络连接异常")
        } else if (throwable is UnknownHostException) {
            onError("网络连接异常")
        } else if (throwable is SocketTimeoutException) {
            onError("连接服务器超时,请稍后重试")
        } else if (throwable is ApiFaileException) {
            // Only this exception type passes its own message on, together with code -1.
            onError(throwable.message,-1)
        } else {
            onError("网络连接异常")
        }
        // The message is logged after the callback has run, and only when it is non-null.
        throwable.message?.let {
            Log.e("============", it)
        }

    }

    override fun onNext(responseBean: BaseResponseEntity<T?>) {
        // A null code counts as failure; for example, a code of 500 with msg "x" leads to
        // onError("x", 500), and only a code equal to HttpState.httpSuccessCode reaches
        // onCompleted with data.
        if (responseBean.code == null || responseBean.code != HttpState.httpSuccessCode) {
            onError(responseBean.msg, responseBean.code)
        } else {
            onCompleted(responseBean.msg, responseBean.data)
        }
    }

    abstract fun onCompleted(msg: String?, entity: T?)
    abstract fun onError(error: String?, code: Int? = -1)
}
