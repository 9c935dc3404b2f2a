/*
 * Shows the app's update history from the server and displays one entry's description in a dialog
 * when tapped. initData binds the lazy adapter to the RecyclerView, sets an empty view and calls
 * getAppData, whose response replaces the adapter's list.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.APPInfoBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ApkUpdateAdapter
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class ApkUpdateListActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ApkUpdateListActivity::class.java))
        }
    }

    private val mAdapter: ApkUpdateAdapter by lazy {
        ApkUpdateAdapter()
    }

    /**
     * Same layout as AgreementListActivity; the title set in initData tells the two screens apart.
     */
    override fun getActivityLayoutId() = R.layout.activity_apk_update_list

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "更新说明"
        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            XPopup.Builder(this)
                .asConfirm("", mAdapter.data[position].description) {
                }.show()
        }
        getAppData()
    }


    fun getAppData() {
        HttpManager.instance.createApi(ApiService::class.java).getUpdateApkList()
            .compose(RxHelper.io_main()).subscribe(object :
                RxHttpObserver<ArrayList<APPInfoBean>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<APPInfoBean>?) {
                    // Replaces the shown entries with the response, so the positions the click
                    // handler uses follow the latest load.
                    mAdapter.setList(entity)
                }

                override fun onError(error: String?, errorCode: Int?) {
                    // On failure only a toast appears, and entries from an earlier load stay in
                    // place.
                    showToast(error!!)
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }
            })
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
    }
}
