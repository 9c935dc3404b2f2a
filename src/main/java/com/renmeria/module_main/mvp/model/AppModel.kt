/*
 * Implements the app-list Model by calling createApi for ApiService on HttpManager.instance in
 * every method and composing each request through RxHelper.io_main(). The three methods share this
 * pattern and differ only in the endpoint and its arguments.
 */
package com.renmeria.module_main.mvp.model

import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppContract
import com.en.httputil.helper.RxHelper

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.HttpManager

class AppModel : AppContract.Model {

    /**
     * Passes the fixed arguments 5, 1 and 10 to getAppList, so the caller cannot change them.
     */
    override fun getHotData(): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getAppList(5,
                1, 10)
            .compose(RxHelper.io_main())
    }

    override fun getCollectData(): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getAppCollectList()
            .compose(RxHelper.io_main())
    }

    override fun getAllData(): Observable<BaseResponseEntity<ArrayList<AllAppBean>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getAllAppList()
            .compose(RxHelper.io_main())
    }
}
