/*
 * Runs app searches and keeps a search history as a JSON array of strings under the SPUtils key
 * appSearchData. getSearchRecordData reads the history, addAppSearchRecord updates it and
 * delAppSearchRecord clears it. getData records the term first and then requests results, showing
 * a loading dialog around the request.
 */
package com.renmeria.module_main.mvp.presenter

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppSearchContract
import com.renmeria.module_main.mvp.model.AppSearchModel
import com.google.gson.reflect.TypeToken

class AppSearchPresenter : AppSearchContract.Presenter() {
    override fun getSearchRecordData() {
        val appSearchData = GsonUtils.fromJson<ArrayList<String>>(
            SPUtils.getInstance().getString("appSearchData"),
            object : TypeToken<ArrayList<String>>() {}.type
        )
        // A missing or cleared record parses to null, so an empty list is passed to the view
        // instead.
        view?.getSearchRecordData(appSearchData ?: ArrayList())
    }

    override fun getData(name: String) {
        // The term is recorded before the request, so it stays in the history even if the search
        // fails.
        addAppSearchRecord(name)
        model.getSearchData(name).subscribe(object :
            RxHttpObserver<ArrayList<MainBean.MainAppDTO>>() {
            override fun onLoadingStart() {
                view?.showLoadingDialog()
            }

            override fun onLoadingFinish() {
                view?.dismissLoadingDialog()
            }

            override fun onCompleted(msg: String?, entity: ArrayList<MainBean.MainAppDTO>?) {
                view?.getData(entity!!)
            }

            override fun onError(error: String?, code: Int?) {
                view?.showToast(error)
            }

        })
    }

    override fun addAppSearchRecord(name: String) {
        val appSearchData = GsonUtils.fromJson<ArrayList<String>>(
            SPUtils.getInstance().getString("appSearchData"),
            object : TypeToken<ArrayList<String>>() {}.type
        ) ?: ArrayList()
        // A repeated term moves to the front instead of being duplicated: history [a, b] with name
        // b becomes [b, a]. The list has no size limit.
        appSearchData.removeIf { it == name }
        appSearchData.add(0, name)
        SPUtils.getInstance().put("appSearchData", GsonUtils.toJson(appSearchData))
    }

    override fun delAppSearchRecord() {
        SPUtils.getInstance().put("appSearchData", "")
    }

    override fun createModel(): AppSearchContract.Model {
        return AppSearchModel()
    }
}
