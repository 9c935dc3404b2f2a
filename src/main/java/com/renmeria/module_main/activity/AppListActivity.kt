/*
 * Shows a paged five-column grid of apps, with the title passed in the intent both shown in the
 * header and mapped to the type code sent with each page request. The page counter is shared by
 * pull-to-refresh, load-more and the response handlers: page 1 replaces the list, later pages
 * append, and a failed request undoes the page step. For one title, tv_right toggles an edit mode
 * whose state lives in that button's label and in each item's isEdit flag. Deleting an item
 * removes it from the adapter at once and sends collectDel, whose failure reloads the list from
 * page 1.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.AppAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.util.AppSkipUtils
import com.en.httputil.helper.RxHelper
import kotlinx.android.synthetic.main.activity_app_list.*
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class AppListActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context, title: String) {
            // The title extra drives both the header text and the request type in getData, so
            // callers must pass one of the titles matched there to get a known type.
            context.startActivity(Intent(context, AppListActivity::class.java).putExtra("title", title))
        }
    }

    private val appAdapter: AppAdapter by lazy {
        AppAdapter()
    }
    /**
     * Starts at 1. Load-more increments it before the request, and onError decrements it again, so
     * the next load-more asks for the same page.
     */
    private var page = 1

    /**
     * Read from the intent on every access. Without the extra it is null, which gives type -1 and
     * no manage button.
     */
    private val title: String?
        get() = intent.getStringExtra("title")

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_app_list
    }

    override fun initData() {
        iv_back.singleClick {
            finish()
        }
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = title
        // Five columns here, against four on the search screen.
        rcy.layoutManager = GridLayoutManager(this, 5)
        rcy.adapter = appAdapter
        appAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        // Edit mode is detected by comparing tv_right's label text, so this string must stay
        // identical to the one the toggle writes.
        appAdapter.setOnItemClickListener { adapter, view, position ->
            if (tv_right.text.toString() == "退出管理") {
                // The id is read before removeAt, because after removal the same position points
                // at the next item.
                collectDel(appAdapter.data[position].id)
                appAdapter.removeAt(position)
            } else {
                AppSkipUtils.instance.skip(appAdapter.data[position])
            }
        }
        // The child-view path deletes without checking edit mode.
        appAdapter.setOnItemChildClickListener { adapter, view, position ->
            collectDel(appAdapter.data[position].id)
            appAdapter.removeAt(position)
        }

        getData()

        srl.setOnRefreshListener {
            page = 1
            getData()
        }
        srl.setOnLoadMoreListener {
            page++
            getData()
        }

        // Only this title shows the toggle. For other titles tv_right keeps its layout state, so
        // the label check above never matches.
        if (title == "我的收藏") {
            tv_right.visibility = View.VISIBLE
            tv_right.text = "管理"
            tv_right.setTextColor(resources.getColor(R.color.color_11a66a))
            tv_right.singleClick {
                tv_right.text = if (tv_right.text.toString() == "管理") "退出管理" else "管理"
                // Only items already loaded get the new flag, and notifyDataSetChanged rebinds
                // every row with it.
                appAdapter.data.forEach {
                    it.isEdit = tv_right.text.toString() == "退出管理"
                }
                appAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getData() {
        // For example, the third title sends type 5. A null or unmatched title still sends a
        // request, with -1.
        val type = when (title) {
            "我的收藏" -> 0
            "快速通道" -> 2
            "热门事项" -> 5
            else -> -1
        }
        HttpManager.instance.createApi(ApiService::class.java).getAppListPage(type, page)
            .compose(RxHelper.io_main())
            .subscribe(object :
                RxHttpObserver<PageBaseBean<MainBean.MainAppDTO>>() {
                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {
                }

                override fun onCompleted(msg: String?, entity: PageBaseBean<MainBean.MainAppDTO>?) {
                    // A null entity leaves the list and the refresh state untouched.
                    entity ?: return
                    // A first page replaces the list and clears the no-more-data state that an
                    // earlier empty page may have set.
                    if (page == 1) {
                        appAdapter.setList(entity.rows)
                        srl.finishRefresh()
                        srl.setNoMoreData(false)
                    } else {
                        appAdapter.addData(entity.rows)
                        srl.finishLoadMore()
                    }
                    // An empty page ends paging on either path. A refresh that returns 0 rows
                    // therefore clears no-more-data above and sets it again here.
                    if (entity.rows.size == 0) {
                        srl.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // A failure on page 3 stops load-more as failed and sets page back to 2, so
                    // the next load-more asks for page 3 again.
                    if (page == 1) srl.finishRefresh(false) else { page--; srl.finishLoadMore(false) }
                }
            })
    }

    private fun collectDel(appId: Int) {
        HttpManager.instance.createApi(ApiService::class.java).collectDel(1, appId)
            .compose(RxHelper.io_main())
            .subscribe(object :
                RxHttpObserver<Any>() {
                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {
                }

                // Nothing to do on success, because the item was already removed locally.
                override fun onCompleted(msg: String?, entity: Any?) {
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // The item is already off the screen, so the list is loaded again to match the server.
                    page = 1
                    getData()
                }
            })
    }

    override fun initEvent() {
    }
}
