/*
 * Shows a paged list of notices that refreshes from page one and appends later pages on load-more,
 * opening each tapped item in a web view. initData wires the views and the adapter, and initEvent
 * sets the listeners and triggers the first fetch, so the adapter is attached before any data
 * arrives. The page field is shared by both listeners and by getData's callbacks, which use it to
 * choose between replacing and appending the list.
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
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.NewsAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.en.httputil.helper.RxHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class NewsListActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewsListActivity::class.java))
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_news_list
    }

    private val mAdapter by lazy { NewsAdapter() }

    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_tab_title).text = "通知公告"
        // The spacer view is sized to the status bar height so the title bar sits below the status
        // bar.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()

        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        // The empty layout appears whenever the adapter holds no rows, for example when the first
        // page comes back empty.
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
    }

    override fun initEvent() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = mAdapter.data[position]
            // A non-blank url wins and is opened directly; otherwise the title and content go to
            // the web view, so a url of only spaces falls through to the content branch.
            if (itemData.url != null && itemData.url.trim().isNotEmpty()) {
                WebViewActivity.start(this, itemData.url)
                return@setOnItemClickListener
            }
            WebViewActivity.start(this, itemData.noticeTitle, itemData.noticeContent)
        }
        // Resetting to page 1 makes onCompleted replace the list and re-enable load-more.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }
        // page is advanced before the request; onError steps it back, so a failed load-more asks
        // for the same page next time.
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            page++
            getData()
        }
        getData()
    }

    private var page = 1
    private fun getData() {
        // The first argument stays fixed at 1 while page picks which page of rows to fetch.
        HttpManager.instance.createApi(ApiService::class.java).getNewsList(1, page)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<MainBean.NoticeDTO>>() {
                override fun onCompleted(msg: String?, entity: PageBaseBean<MainBean.NoticeDTO>?) {
                    if (page == 1) {
                        mAdapter.setList(entity!!.rows)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                        findViewById<SmartRefreshLayout>(R.id.srl).setNoMoreData(false)
                    } else {
                        mAdapter.addData(entity!!.rows)
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                    }
                    // An empty page ends paging in either branch: page 3 returning 0 rows appends
                    // nothing and blocks further load-more until a refresh calls
                    // setNoMoreData(false).
                    if (entity.rows.size == 0) {
                        findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // The indicator closes as failed; for load-more the counter is rolled back, so
                    // if page 3 fails, page returns to 2 and the next load-more requests 3 again.
                    if (page == 1) findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false) else { page--; findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false) }
                }

                // Both loading hooks stay empty, so progress here shows only through the refresh
                // layout's indicators.
                override fun onLoadingFinish() {
                }

                override fun onLoadingStart() {
                }

            })
    }

}
