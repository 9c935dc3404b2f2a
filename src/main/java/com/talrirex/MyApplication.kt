/*
 * Sets up process-wide services before any screen runs. Loading the class registers event-bus
 * receivers by reflection, and constructing it sets SmartRefreshLayout's default header and
 * footer. onCreate then configures the shared HttpManager (API hosts, OkHttp interceptors and
 * Retrofit), starts the Tencent X5 web core and initializes LitePal. Every step writes to global
 * singletons, so later code relies on this order having finished.
 */
package com.talrirex

import android.app.Application
import android.util.Log
import com.blankj.utilcode.util.BusUtils
import com.renmeria.lib_common.http.config.ApiConfigProvider
import com.renmeria.lib_common.http.interceptor.RequestHeaderInterceptor
import com.renmeria.module_main.activity.pay.DgutWalletTopActivity
import com.renmeria.module_main.fragment.TaskApplyListFragment
import com.renmeria.module_main.fragment.TaskListFragment
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import org.litepal.LitePal
import unnamed.HttpManager

class MyApplication:Application() {

    companion object {
        /**
         * utilcode's Gradle plugin, which this build lacks, would write each @BusUtils.Bus receiver into BusUtils.init()
         * (the annotation is not kept at run time); they are listed here, once per process like BusUtils itself.
         */
        init {
            // The method is non-public, so it is looked up with its exact eight-parameter
            // signature and then made accessible.
            val bus = BusUtils::class.java.getDeclaredMethod("registerBus4Test", String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Boolean::class.java, String::class.java, Int::class.java)
            bus.isAccessible = true
            // A null receiver means a static call; these arguments register the payResult method
            // under the tag "payResult".
            bus.invoke(null, "payResult", DgutWalletTopActivity::class.java.name, "payResult", "int", "data", false, "POSTING", 0)
            // Both fragment classes share the tag "taskListFragment", so one post to that tag
            // reaches the taskSearch method in each.
            for (c in listOf(TaskListFragment::class.java, TaskApplyListFragment::class.java))
                bus.invoke(null, "taskListFragment", c.name, "taskSearch", "java.lang.String", "title", false, "POSTING", 0)
        }
    }

    /**
     * This runs at construction, before onCreate and any inflation, so every SmartRefreshLayout
     * created later gets these defaults.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout -> ClassicsHeader(context) }
        SmartRefreshLayout.setDefaultRefreshFooterCreator{context,layout->ClassicsFooter(context).setDrawableSize(20f)}
    }

    /**
     * HTTP setup comes first, so the shared client and config exist before the web core or
     * database start.
     */
    override fun onCreate() {
        super.onCreate()
        initHttpUtil()
        initQb()
        LitePal.initialize(this)
    }

    private fun initQb() {
        // The TBS settings must be passed before initX5Environment starts the core, or they have
        // no effect on it.
        val map = HashMap<String,Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setCoreMinVersion(45912)
        // The listener only logs download and install progress codes.
        QbSdk.setTbsListener(object : TbsListener{
            override fun onDownloadFinish(stateCode: Int) {
                Log.e("TAG","onDownloadFinished: $stateCode")
            }

            override fun onInstallFinish(stateCode: Int) {
                Log.e("TAG","onInstallFinished: $stateCode")
            }

            override fun onDownloadProgress(progress: Int) {
                Log.e("TAG","Core Downloading: $progress")
            }

        })
        // The callback only logs whether the X5 core loaded; a failure is not retried.
        QbSdk.initX5Environment(this,object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(isX5Core: Boolean) {
                if (isX5Core) {
                    Log.e("TAG", "TBS加载成功")
                } else {
                    Log.e("TAG", "TBS加载失败")
                }
            }

            override fun onCoreInitFinished() {

            }
        })

    }

    private fun initHttpUtil(){

        // KLog output is turned off.
        KLog.init(false)
        HttpManager.instance.mApiConfigProvider = object : ApiConfigProvider {

            override fun getDebugHost(): String {
                return "http://203.0.113.10:40034/"
            }

            override fun getReleaseHost(): String {
                // The release host can be overridden through the campus.host system property;
                // otherwise the built-in default is returned.
                return System.getProperty("campus.host", "https://api.example/")
            }
            override fun getApiRelativePath(): String {
                return "dev-api/mobile/"
            }

            override fun isDebug(): Boolean {
                return false
            }

            override fun isLogHttp(): Boolean {
                return false
            }
        }

        // newBuilder keeps the existing configuration; OkHttp runs these interceptors in the order
        // added, header first and then token. If no client exists yet, the chain yields null, and
        // null is stored.
        val client = HttpManager.instance.getMOkHttpClient()?.newBuilder()
            ?.addInterceptor(RequestHeaderInterceptor())
            ?.addInterceptor(TokenInterceptor())
            ?.build()
        HttpManager.instance.setMOkHttpClient(client)
        // Retrofit is likewise rebuilt with newBuilder and stored back; a missing instance stays
        // null.
        HttpManager.instance.setMRetrofit(HttpManager.instance.getMRetrofit()?.newBuilder()?.build())
    }
}
