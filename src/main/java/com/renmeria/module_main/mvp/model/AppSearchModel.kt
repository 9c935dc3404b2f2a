/*
 * Implements the search Model with one request: the given name goes unchanged to
 * ApiService.appSearch, and the result is composed through RxHelper.io_main().
 */
package com.renmeria.module_main.mvp.model

import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppSearchContract
import com.en.httputil.helper.RxHelper

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.HttpManager

class AppSearchModel : AppSearchContract.Model {
    /**
     * An empty or blank name is not checked here and is sent as given.
     */
    override fun getSearchData(name: String): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .appSearch(name)
            .compose(RxHelper.io_main())
    }
}
