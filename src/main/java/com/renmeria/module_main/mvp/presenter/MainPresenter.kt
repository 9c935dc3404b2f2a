/*
 * Fetches the data for the main screen: the main payload, banners, school calendar values and two
 * paged app lists. Each comes from its own model request, and its result goes to a matching view
 * callback. Only getMainData reports failures, as a toast; the other four ignore errors, so the
 * view receives nothing when they fail. getSchoolDate also writes its values into SPUtils before
 * notifying the view. No request shows a loading indicator.
 */
package com.renmeria.module_main.mvp.presenter

import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.module_main.bean.BannerBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.bean.SchoolDateBean
import com.renmeria.module_main.mvp.contract.MainContract
import com.renmeria.module_main.mvp.model.MainModel

class MainPresenter : MainContract.Presenter() {
    override fun getMainData() {
        model.getMainData().subscribe(object : RxHttpObserver<MainBean>() {
            override fun onCompleted(msg: String?, entity: MainBean?) {
                // A completed response must carry a non-null entity, because !! throws otherwise.
                // The safe call view?. drops the result when no view is attached.
                view?.getData(entity!!)
            }

            override fun onError(error: String?, code: Int?) {
                view?.showToast(error)
            }

            override fun onLoadingStart() {
            }

            override fun onLoadingFinish() {
            }

        })
    }

    override fun getBannerList() {
        model.getBannerList()
            .subscribe(object : RxHttpObserver<ArrayList<BannerBean>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<BannerBean>?) {
                    view?.getBannerList(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun getSchoolDate() {
        model.getSchoolDate()
            .subscribe(object : RxHttpObserver<SchoolDateBean>() {
                override fun onCompleted(msg: String?, entity: SchoolDateBean?) {
                    // Each field is stored under a key of the same name in the default SPUtils
                    // store. This runs before the view callback, so code that reads those keys
                    // from that callback already sees the new values.
                    entity?.let {
                        SPUtils.getInstance().put("kxrq", it.kxrq)
                        SPUtils.getInstance().put("fjrq", it.fjrq)
                        SPUtils.getInstance().put("xn", it.xn)
                        SPUtils.getInstance().put("xq", it.xq)
                        SPUtils.getInstance().put("zhouc", it.zhouc)
                    }
                    view?.getSchoolDate(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun getXyshAppList() {
        model.getXyshAppList()
            .subscribe(object : RxHttpObserver<PageBaseBean<MainBean.MainAppDTO>>() {
                override fun onCompleted(msg: String?, entity: PageBaseBean<MainBean.MainAppDTO>?) {
                    // The PageBaseBean wrapper is forwarded as it is. getBjcxAppList below follows
                    // the same path with its own view callback.
                    view?.getXyshListData(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun getBjcxAppList() {
        model.getBjcxAppList()
            .subscribe(object : RxHttpObserver<PageBaseBean<MainBean.MainAppDTO>>() {
                override fun onCompleted(msg: String?, entity: PageBaseBean<MainBean.MainAppDTO>?) {
                    view?.getBjcxListData(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun createModel(): MainContract.Model {
        return MainModel()
    }
}
