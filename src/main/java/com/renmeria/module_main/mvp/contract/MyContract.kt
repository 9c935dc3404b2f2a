/*
 * Declares the MVP contract for the personal page. The Model fetches user, weather, wallet and
 * pending-task data as Observables of BaseResponseEntity. Each Presenter trigger returns nothing,
 * so results reach the View through callbacks of the same names.
 */
package com.renmeria.module_main.mvp.contract

import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.WeatherBean
import com.renmeria.module_main.bean.YwtbTaskBean

import io.reactivex.Observable

import unnamed.BaseMvpPresenter
import unnamed.BaseMvpView

class MyContract {
    interface Model {
        /**
         * 获取用户信息
         */
        fun getUserInfo(): Observable<BaseResponseEntity<UserInfoBean>>

        /**
         * 获取天气信息
         */
        fun getWeatherInfo(): Observable<BaseResponseEntity<WeatherBean>>

        /**
         * 获取钱包信息
         */
        fun getWalletInfo(): Observable<BaseResponseEntity<DgutPayBean>>

        /**
         * 获取待办信息
         */
        fun getWaitTaskInfo(pageNum: Int): Observable<BaseResponseEntity<List<YwtbTaskBean>>>
    }

    abstract class Presenter : BaseMvpPresenter<Model, View>() {
        abstract fun getUserInfo()
        abstract fun getWeatherInfo()
        abstract fun getWalletInfo()
        /**
         * Only this trigger takes an argument, and the Model counterpart accepts the same pageNum.
         */
        abstract fun getWaitTaskInfo(pageNum: Int)
    }

    interface View : BaseMvpView {
        fun getUserInfo(data: UserInfoBean)
        fun getWeatherInfo(data: WeatherBean)
        /**
         * Weather is the only call here with its own error callback, which takes a message string.
         */
        fun getWeatherInfoError(msg: String)
        fun getWalletInfo(data: DgutPayBean)
        fun getWaitTaskInfo(data: List<YwtbTaskBean>)
    }
}
