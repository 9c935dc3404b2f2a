/*
 * Implements the personal-page Model. Every method obtains ApiService through
 * HttpManager.instance, issues one request and composes it through RxHelper.io_main(). Only the
 * wallet and task calls send arguments.
 */
package com.renmeria.module_main.mvp.model

import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.WeatherBean
import com.renmeria.module_main.bean.YwtbTaskBean
import com.renmeria.module_main.mvp.contract.MyContract
import com.en.httputil.helper.RxHelper

import io.reactivex.Observable

import unnamed.HttpManager

class MyModel : MyContract.Model {
    override fun getUserInfo(): Observable<BaseResponseEntity<UserInfoBean>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getUserInfo()
            .compose(RxHelper.io_main())
    }

    override fun getWeatherInfo(): Observable<BaseResponseEntity<WeatherBean>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getWeather()
            .compose(RxHelper.io_main())
    }

    /**
     * SpUtils.dgutToken is read each time this method runs, so a token stored after an earlier
     * call is used on the next one. The value is passed without a check.
     */
    override fun getWalletInfo(): Observable<BaseResponseEntity<DgutPayBean>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getPayCode(SpUtils.dgutToken)
            .compose(RxHelper.io_main())
    }

    /**
     * pageNum is forwarded unchanged, and the second argument stays fixed at 20 for every page.
     */
    override fun getWaitTaskInfo(pageNum: Int): Observable<BaseResponseEntity<List<YwtbTaskBean>>> {
        return HttpManager.instance.createApi(ApiService::class.java).taskWaitList(pageNum, 20)
            .compose(RxHelper.io_main())
    }
}
