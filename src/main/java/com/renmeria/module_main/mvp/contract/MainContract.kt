/*
 * Declares the MVP contract for the home screen. Five Model calls each return an Observable of a
 * BaseResponseEntity, and the Presenter's five abstract methods return nothing, so each result
 * must be delivered through a View callback. Some View names differ from the Model's: getMainData
 * pairs with getData, and the two app lists pair with getXyshListData and getBjcxListData.
 */
package com.renmeria.module_main.mvp.contract

import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.entity.BaseResponseEntity
import com.renmeria.module_main.bean.BannerBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.bean.SchoolDateBean

import io.reactivex.Observable

import java.util.ArrayList

import unnamed.BaseMvpPresenter
import unnamed.BaseMvpView

class MainContract {
    /**
     * The two app-list calls share the paged PageBaseBean type, while banners come as a plain
     * ArrayList.
     */
    interface Model {
        /**
         * 首页数据
         */
        fun getMainData(): Observable<BaseResponseEntity<MainBean>>

        /**
         * Banner数据
         */
        fun getBannerList(): Observable<BaseResponseEntity<ArrayList<BannerBean>>>

        /**
         * 校园生活app
         */
        fun getXyshAppList(): Observable<BaseResponseEntity<PageBaseBean<MainBean.MainAppDTO>>>

        /**
         * 办结成效app
         */
        fun getBjcxAppList(): Observable<BaseResponseEntity<PageBaseBean<MainBean.MainAppDTO>>>

        /**
         * 校历
         */
        fun getSchoolDate(): Observable<BaseResponseEntity<SchoolDateBean>>
    }

    abstract class Presenter : BaseMvpPresenter<Model, View>() {
        abstract fun getMainData()
        abstract fun getBannerList()
        abstract fun getXyshAppList()
        abstract fun getBjcxAppList()
        abstract fun getSchoolDate()
    }

    interface View : BaseMvpView {
        /**
         * 首页数据
         */
        fun getData(data: MainBean)

        /**
         * Banner数据
         */
        fun getBannerList(data: ArrayList<BannerBean>)

        /**
         * 生活
         */
        fun getXyshListData(data: PageBaseBean<MainBean.MainAppDTO>)

        /**
         * 办结成效
         */
        fun getBjcxListData(data: PageBaseBean<MainBean.MainAppDTO>)

        /**
         * 校历
         */
        fun getSchoolDate(data: SchoolDateBean)

        /**
         * This is the only failure callback in this contract, and it carries a message string
         * rather than data.
         */
        fun error(error: String)
    }
}
