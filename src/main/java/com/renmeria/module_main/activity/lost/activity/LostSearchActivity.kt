/*
 * Searches lost-item listings of one caller-given type and keeps a most-recent-first history of
 * search terms, stored as a JSON string array in SPUtils under "lostSearchData". A keyboard search
 * or a tap on a history entry sets page to 1 and calls getData, which hides the history panel and
 * requests that page from ApiService.lostList with the current box text. Refresh and load-more on
 * srl share the page field, and the response handler reads it to decide whether to replace or
 * append rows.
 */
package com.renmeria.module_main.activity.lost.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.adapter.LostAdapter
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.adapter.SearchHistoryAdapter
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_app_search.*
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class LostSearchActivity : BaseMvpViewActivity() {

    companion object {
        /**
         * Puts the type extra that getType reads for every list request.
         */
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(
                    context,
                    LostSearchActivity::class.java
                ).putExtra("type", type)
            )
        }
    }

    private val searchAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }
    private val mAdapter: LostAdapter by lazy {
        LostAdapter()
    }
    /**
     * Page index sent to lostList, starting at 1; callers set it before getData, and onError steps
     * it back after a failed load-more.
     */
    private var page = 1

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_app_search
    }

    override fun initData() {
        view_status_bar.layoutParams.height = com.blankj.utilcode.util.BarUtils.getStatusBarHeight()
        edt_search.hint = "搜索内容"
        rcy_record.layoutManager = FlexboxLayoutManager(this)
        rcy_record.adapter = searchAdapter
        rcy_content.layoutManager = LinearLayoutManager(this)
        rcy_content.adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        KeyboardUtils.showSoftInput(edt_search)
        getSearchRecordData()
    }

    override fun initEvent() {
        iv_back.singleClick {
            finish()
        }

        txt_record_del.singleClick {
            // Clearing stores an empty string instead of removing the key, and empties the visible
            // list directly instead of re-reading storage.
            SPUtils.getInstance().put("lostSearchData", "")
            searchAdapter.setList(arrayListOf())
        }

        edt_search.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Whitespace-only queries are ignored, but the untrimmed text is what gets stored
                // and sent.
                if (edt_search.text.toString().trim().isNotEmpty()) {
                    KeyboardUtils.hideSoftInput(edt_search)
                    addSearchRecordData(edt_search.text.toString())
                    page = 1
                    getData()
                }
            }
            true
        }

        // Picking an entry copies it into the box and searches from page 1 without reordering the
        // stored history.
        searchAdapter.setOnItemClickListener { _, view, position ->
            edt_search.setText(searchAdapter.data[position])
            page = 1
            getData()
        }

        //刷新
        srl.setOnRefreshListener {
            page = 1
            getData()
        }
        //加载更多
        srl.setOnLoadMoreListener {
            page++
            getData()
        }

    }

    /**
     * 读取搜索记录
     */
    private fun getSearchRecordData() {
        // Storage is read fresh on each call, and the parsed list is passed to the adapter even
        // when it is null.
        val list = GsonUtils.fromJson<ArrayList<String>?>(
            SPUtils.getInstance().getString("lostSearchData"),
            object : TypeToken<ArrayList<String?>?>() {}.type
        )
        searchAdapter.setList(list)
    }

    /**
     * 添加搜索记录
     * @param content 记录内容
     */
    private fun addSearchRecordData(content: String) {
        val list = GsonUtils.fromJson<ArrayList<String>?>(
            SPUtils.getInstance().getString("lostSearchData"),
            object : TypeToken<ArrayList<String?>?>() {}.type
        ) ?: ArrayList()
        // Removing any equal entry before inserting at index 0 keeps each term once and moves a
        // repeat to the front: history [a, b] plus b gives [b, a].
        list.removeIf {
            it == content
        }
        list.add(0, content)
        SPUtils.getInstance().put("lostSearchData", GsonUtils.toJson(list))
    }

    fun getData() {
        // Any request hides the history panel so the results take its place.
        if (layout_record.visibility != View.GONE) {
            layout_record.visibility = View.GONE
        }
        HttpManager.instance.createApi(ApiService::class.java)
            .lostList(page, getType(), edt_search.text.toString())
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<LostBean>?>() {
                override fun onLoadingStart() {}
                override fun onLoadingFinish() {}
                override fun onCompleted(msg: String?, entity: PageBaseBean<LostBean>?) {
                    if (entity == null) return
                    // Page 1 replaces the rows and re-enables load-more after an earlier
                    // no-more-data state; later pages append.
                    if (page == 1) {
                        mAdapter.setList(entity.rows)
                        srl.finishRefresh()
                        srl.setNoMoreData(false)
                    } else {
                        mAdapter.addData(entity.rows)
                        srl.finishLoadMore()
                    }
                    // An empty page ends paging, so if page 2 returns no rows, load-more stays off
                    // until a page-1 load resets it.
                    if (entity.rows.size == 0){
                        srl.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // Stepping page back keeps it in step with what is shown: if page 3 fails,
                    // page returns to 2 and the next load-more asks for 3 again.
                    if (page == 1) srl.finishRefresh(false) else { page--; srl.finishLoadMore(false) }
                }
            })
    }
    private fun getType():Int{
        // Defaults to 0 when the type extra is absent.
        return intent.getIntExtra("type", 0)

    }
}
