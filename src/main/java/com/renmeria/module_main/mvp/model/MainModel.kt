/*
 * Implements the home-screen Model. Each method calls createApi on HttpManager.instance for
 * ApiService, issues one endpoint call and composes it through RxHelper.io_main().
 */
package com.renmeria.module_main.mvp.model

import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.BannerBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.bean.SchoolDateBean
import com.renmeria.module_main.mvp.contract.MainContract
import com.en.httputil.helper.RxHelper

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.HttpManager

class MainModel : MainContract.Model {

    override fun getMainData(): Observable<BaseResponseEntity<MainBean>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getMainData()
            .compose(RxHelper.io_main())
    }

    override fun getBannerList(): Observable<BaseResponseEntity<ArrayList<BannerBean>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getBannerList()
            .compose(RxHelper.io_main())
    }

    /**
     * Shares getAppListPage with getBjcxAppList, and the two differ only in the first argument: 4
     * here against 6 there, with 1 and 100 fixed in both.
     */
    override fun getXyshAppList(): Observable<BaseResponseEntity<PageBaseBean<MainBean.MainAppDTO>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getAppListPage(4, 1, 100)
            .compose(RxHelper.io_main())
    }

    /**
     * Any change to the shared arguments 1 and 100 has to be made here and in getXyshAppList to
     * keep the two lists alike.
     */
    override fun getBjcxAppList(): Observable<BaseResponseEntity<PageBaseBean<MainBean.MainAppDTO>>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getAppListPage(6, 1, 100)
            .compose(RxHelper.io_main())
    }

    override fun getSchoolDate(): Observable<BaseResponseEntity<SchoolDateBean>> {
        return HttpManager.instance.createApi(ApiService::class.java)
            .getSchoolDate()
            .compose(RxHelper.io_main())
    }
}
