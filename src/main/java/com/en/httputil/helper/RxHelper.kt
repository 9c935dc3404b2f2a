/*
 * Rx threading helpers, plus a loading start and finish callback interface that callers can
 * implement.
 */
package com.en.httputil.helper

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object RxHelper {

    interface OnLoadingStatusListener {
        fun onLoadingStart()
        fun onLoadingFinish()
    }


    /**
     * 通用的指定线程
     */
    fun <T> io_main(): ObservableTransformer<T, T> {
        // Apply with compose(): the upstream subscribes on the IO scheduler and items are
        // delivered on the Android main thread.
        return ObservableTransformer { tObservable ->
            tObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
