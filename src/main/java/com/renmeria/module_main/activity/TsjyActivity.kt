/*
 * Shows the user's book borrowing records in a list fetched with one unpaged request. Load-more is
 * turned off, and pull-to-refresh runs the same request again, replacing the adapter's whole
 * contents. initData sets up the header, the refresh listener and the list before the first
 * getData call.
 */
package com.renmeria.module_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.BookBorrowAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.en.httputil.helper.RxHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class TsjyActivity : BaseMvpViewActivity() {
    private val mAdapter by lazy { BookBorrowAdapter() }
    override fun getActivityLayoutId(): Int {
        return R.layout.activity_tsjy
    }

    override fun initData() {
        findViewById<TextView>(R.id.tv_tab_title).text = "图书借阅信息"
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }

        // The request takes no page argument and returns the full list, so only pull-down refresh
        // is offered.
        findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            getData()
        }

        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        // Runs after the adapter and empty view are attached, so the result has a list to go into.
        getData()
    }

    private fun getData() {
        HttpManager.instance
            .createApi(ApiService::class.java)
            .getTsjyxx()
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<ArrayList<MainBean.BookData>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<MainBean.BookData>?) {
                    // Ends the refresh spinner first, then swaps in the new rows.
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                    // Replaces every row with the returned list rather than appending, so repeated
                    // refreshes do not duplicate entries.
                    mAdapter.setList(entity)
                }

                override fun onError(error: String?, code: Int?) {
                    // Failures show a toast and end the refresh, and the list keeps its earlier rows.
                    showToast(error)
                    findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false)
                }

                override fun onLoadingFinish() {
                }

                override fun onLoadingStart() {
                }
            })
    }

    override fun initEvent() {
    }
}
