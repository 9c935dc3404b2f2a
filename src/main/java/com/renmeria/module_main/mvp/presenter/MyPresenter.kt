/*
 * Loads the data for the personal page: user info, weather, wallet and a page of pending tasks.
 * Each comes from its own model request and is passed to a matching view method. Error handling
 * differs per call: user info and tasks show a toast, weather goes to a dedicated error callback,
 * and wallet failures are ignored. None of the requests shows a loading indicator.
 */
package com.renmeria.module_main.mvp.presenter

import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.WeatherBean
import com.renmeria.module_main.bean.YwtbTaskBean
import com.renmeria.module_main.mvp.contract.MyContract
import com.renmeria.module_main.mvp.model.MyModel

class MyPresenter : MyContract.Presenter() {

    override fun getUserInfo() {
        model.getUserInfo().subscribe(object : RxHttpObserver<UserInfoBean>() {
            override fun onCompleted(msg: String?, entity: UserInfoBean?) {
                view?.getUserInfo(entity!!)
            }

            override fun onError(error: String?, code: Int?) {
                // The error is unwrapped with !!, so this path needs a non-null message, whereas
                // getWaitTaskInfo passes the nullable text straight through.
                view?.showToast(error!!)
            }

            override fun onLoadingStart() {
            }

            override fun onLoadingFinish() {
            }

        })
    }

    override fun getWeatherInfo() {
        model.getWeatherInfo()
            .subscribe(object : RxHttpObserver<WeatherBean>() {
                override fun onCompleted(msg: String?, entity: WeatherBean?) {
                    view?.getWeatherInfo(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                    // Weather failures go to getWeatherInfoError rather than a toast, so the view
                    // can handle them apart from the other errors.
                    view?.getWeatherInfoError(error!!)
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun getWalletInfo() {
        model.getWalletInfo()
            .subscribe(object : RxHttpObserver<DgutPayBean>() {
                override fun onCompleted(msg: String?, entity: DgutPayBean?) {
                    view?.getWalletInfo(entity!!)
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun getWaitTaskInfo(pageNum: Int) {
        // pageNum is passed unchanged to the model, which decides how pages are numbered. Each
        // call delivers one page as a List to getWaitTaskInfo.
        model.getWaitTaskInfo(pageNum)
            .subscribe(object : RxHttpObserver<List<YwtbTaskBean>>() {
                override fun onCompleted(msg: String?, entity: List<YwtbTaskBean>?) {
                    view?.getWaitTaskInfo(entity!!)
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

    override fun createModel(): MyContract.Model {
        return MyModel()
    }

}
