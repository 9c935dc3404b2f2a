/*
 * Sends the installed version code to the server and records in SpUtils.newApk whether a newer
 * build exists. When one exists and the status allows it, it builds a DownloadManager on the top
 * activity and starts downloading the APK. Errors and loading callbacks do nothing, so a failed
 * check leaves no visible trace.
 */
package com.renmeria.lib_common.provider

import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.renmeria.lib_base_ui.R
import com.renmeria.lib_common.CommonApiService
import com.renmeria.lib_common.bean.APPInfoBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.util.SpUtils
import com.en.httputil.helper.RxHelper
import unnamed.HttpManager

class AppUpdateUtils {

    /**
     * Passing show = true makes the download start even when the server status is 1.
     */
    fun checkUpdate(show: Boolean = false) {
        HttpManager.instance.createApi(CommonApiService::class.java)
            .getAppInfo(AppUtils.getAppVersionCode())
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<APPInfoBean>() {
                override fun onCompleted(msg: String?, entity: APPInfoBean?) {
                    if (null == entity) {
                        return
                    }
                    // This is stored before any status check, so newApk reflects the server answer
                    // even when no download starts.
                    SpUtils.newApk = entity.newest
                    if (entity.newest) {
                        // Status 1 suppresses the download unless show is true. For example,
                        // status 1 with show false does nothing, status 1 with show true
                        // downloads, and a null status or status 2 downloads.
                        if (entity.status == null || entity.status != 1 || show) {
                            DownloadManager.Builder(ActivityUtils.getTopActivity())
                                .apkUrl(entity.url)
                                .apkName(entity.name + ".apk")
                                .smallIcon(R.mipmap.img_logo)
                                .apkVersionCode(entity.versionCode!!)
                                .apkVersionName(entity.versionName)
                                .apkSize(entity.fileSize + "M")
                                .apkDescription(entity.description)
                                .forcedUpgrade(entity.status == 3)
                                .build().download()
                        }
                    }
                }

                override fun onError(error: String?, code: Int?) {

                }

                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }
            })
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppUpdateUtils()
        }
    }

}
