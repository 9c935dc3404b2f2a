/*
 * Declares the MVP contract for app search, where the Presenter's getData takes a name and the
 * result list comes back through View.getData.
 */
package com.renmeria.module_main.mvp.contract

import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.bean.MainBean

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.BaseMvpPresenter
import unnamed.BaseMvpView

class AppSearchContract {
    interface Model {
        fun getSearchData(name: String): Observable<BaseResponseEntity<ArrayList<MainBean.MainAppDTO>>>
    }

    abstract class Presenter : BaseMvpPresenter<Model, View>() {
        abstract fun getData(name: String)
        /**
         * None of the three record methods has a Model counterpart; the stored names come back as
         * plain strings through View.getSearchRecordData.
         */
        abstract fun getSearchRecordData()
        abstract fun addAppSearchRecord(name: String)
        abstract fun delAppSearchRecord()
    }

    interface View : BaseMvpView {
        fun getData(data: ArrayList<MainBean.MainAppDTO>)
        fun getSearchRecordData(data: ArrayList<String>)
    }
}
