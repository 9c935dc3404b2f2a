/*
 * Defines the MVP contract for the app lists. A Model returns the hot, collected and full app
 * lists as Observables wrapped in BaseResponseEntity. A Presenter has three matching abstract
 * triggers, and a View receives the unwrapped lists. The Presenter methods return nothing, so
 * results reach the screen only through the View callbacks of the same names.
 */
package com.renmeria.module_main.mvp.contract

import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.bean.MainBean

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.BaseMvpPresenter
import unnamed.BaseMvpView

class AppContract {
    interface Model {
        /**
         * 首页推荐APP
         */
        fun getHotData():Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>

        /**
         * 收藏
         */
        fun getCollectData():Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>

        /**
         * Unlike the other two calls, this yields AllAppBean entries rather than MainAppDTO items.
         */
        fun getAllData():Observable<BaseResponseEntity<ArrayList<AllAppBean>>>
    }

    abstract class Presenter : BaseMvpPresenter<Model, View>() {
        abstract fun getHotData()
        abstract fun getCollectData()
        abstract fun getAllData()
    }

    interface View : BaseMvpView {
        fun getHotData(data:ArrayList<MainBean.MainAppDTO>)
        fun getCollectData(data:ArrayList<MainBean.MainAppDTO>)
        fun getAllData(data:ArrayList<AllAppBean>)
    }
}
