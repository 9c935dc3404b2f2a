/*
 * Lists card transactions in pages with pull-to-refresh and load-more. page is the shared cursor:
 * refresh resets it to 0, and load-more advances it before fetching. When a reply arrives, the
 * current page decides whether rows are replaced or appended and which spinner stops. A failed
 * load-more steps page back so the next attempt asks for the same page, and an empty page marks
 * the end of the data.
 */
package com.renmeria.module_main.activity.pay

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.pay.adapter.RecordAdapter
import com.renmeria.module_main.activity.pay.bean.DgutCardRecordBean
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper

import kotlinx.android.synthetic.main.activity_dgut_record_list.*

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class DgutRecordListActivity : BaseMvpViewActivity() {

    /**
     * Page index sent with each request, starting at 0.
     */
    private var page = 0
    private val mAdapter by lazy { RecordAdapter() }

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(context, DgutRecordListActivity::class.java)
            )
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_dgut_record_list

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = "账单"
        iv_back.singleClick {
            finish()
        }

        srl.setOnRefreshListener {
            page = 0
            getData()
        }
        srl.setOnLoadMoreListener {
            page++
            getData()
        }
        // The first page is requested before the adapter is attached; the reply arrives
        // asynchronously, after the list setup below has run.
        getData()

        rcy.layoutManager = LinearLayoutManager(this)
        rcy.adapter = mAdapter
        // Shown when the adapter holds no rows, such as when page 0 returns an empty list.
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
    }

    private fun getData() {
        HttpManager.instance.createApi(ApiService::class.java)
            .getRecordList(SpUtils.dgutToken,page)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<List<DgutCardRecordBean>>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {

                }

                override fun onCompleted(msg: String?, entity: List<DgutCardRecordBean>?) {
                    // Page 0 replaces the rows and clears any earlier no-more-data state, so
                    // load-more works again after a refresh.
                    if (page == 0) {
                        mAdapter.setList(entity)
                        srl.setNoMoreData(false)
                        srl.finishRefresh()
                    } else {
                        mAdapter.addData(entity!!)
                        srl.finishLoadMore()
                    }
                    // An empty page, first or later, turns off load-more. For example, if page 3
                    // returns nothing, the rows from pages 0 to 2 stay and no further page is
                    // requested.
                    if (entity!!.isEmpty()) {
                        srl.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // On a failed load-more the decrement undoes the earlier increment, so
                    // retrying asks for the same page.
                    if (page == 0) srl.finishRefresh(false) else { page--; srl.finishLoadMore(false) }
                }
            })
    }

    override fun initEvent() {
    }
}
