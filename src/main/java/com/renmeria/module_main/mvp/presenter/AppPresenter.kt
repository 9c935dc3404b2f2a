/*
 * Loads three app lists (collected, hot and all) for the app screen. Each method subscribes to the
 * matching model request and forwards the parsed list to the view, or shows the error text as a
 * toast. The calls share no state, so they can run in any order. None of them shows a loading
 * indicator, because the loading hooks are empty.
 */
package com.renmeria.module_main.mvp.presenter

import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppContract
import com.renmeria.module_main.mvp.model.AppModel

class AppPresenter : AppContract.Presenter() {
    override fun getCollectData() {
        model.getCollectData().subscribe(object :
            RxHttpObserver<ArrayList<MainBean.MainAppDTO>>() {
            override fun onCompleted(msg: String?, entity: ArrayList<MainBean.MainAppDTO>?) {
                // The entity is unwrapped with !!, so a completed response must carry a non-null
                // list. The safe call view?. drops the result when no view is attached.
                view?.getCollectData(entity!!)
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

    override fun getHotData() {
        model.getHotData().subscribe(object :
            RxHttpObserver<ArrayList<MainBean.MainAppDTO>>() {
            override fun onCompleted(msg: String?, entity: ArrayList<MainBean.MainAppDTO>?) {
                view?.getHotData(entity!!)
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

    override fun getAllData() {
        model.getAllData()
            .subscribe(object : RxHttpObserver<ArrayList<AllAppBean>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<AllAppBean>?) {
                    // This follows the same pattern as the two requests above, but the list holds
                    // AllAppBean groups rather than MainAppDTO entries.
                    view?.getAllData(entity!!)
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

    override fun createModel(): AppContract.Model {
        return AppModel()
    }
}
