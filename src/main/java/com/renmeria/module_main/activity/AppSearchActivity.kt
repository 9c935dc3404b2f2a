/*
 * Searches apps by keyword, showing past queries as wrapping chips above a four-column result
 * grid. Loading goes through the presenter, which reports back through getSearchRecordData and
 * getData. The keyboard opens on entry, and the history loads once. A non-blank typed query or a
 * tapped history chip starts a search, and the first results hide the history area. Tapping a
 * result opens it, and a long press adds it to the collection.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.ClickCountUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.AppAdapter
import com.renmeria.module_main.adapter.SearchHistoryAdapter
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppSearchContract
import com.renmeria.module_main.mvp.presenter.AppSearchPresenter
import com.renmeria.module_main.util.AppSkipUtils
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_app_search.*
import unnamed.BaseMvpActivity

/**
 * 搜索页
 */
class AppSearchActivity :
    BaseMvpActivity<AppSearchContract.Model, AppSearchContract.View, AppSearchContract.Presenter>(),
    AppSearchContract.View {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AppSearchActivity::class.java))
        }
    }

    private val searchAdapter: SearchHistoryAdapter by lazy {
        SearchHistoryAdapter()
    }
    private val appAdapter: AppAdapter by lazy {
        AppAdapter()
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_app_search
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        rcy_record.layoutManager = FlexboxLayoutManager(this)
        rcy_record.adapter = searchAdapter
        rcy_content.layoutManager = GridLayoutManager(this, 4)
        rcy_content.adapter = appAdapter
        appAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        KeyboardUtils.showSoftInput(edt_search)
        // The history arrives asynchronously through getSearchRecordData.
        presenter.getSearchRecordData()

        // Refresh and paging are both off, so srl only wraps the list and each search delivers its
        // whole result set at once.
        srl.setEnableLoadMore(false)
        srl.setEnableRefresh(false)


    }

    override fun initEvent() {
        iv_back.singleClick {
            finish()
        }

        txt_record_del.singleClick {
            // The chips are cleared locally right away, without waiting for the presenter's delete
            // to finish.
            presenter.delAppSearchRecord()
            searchAdapter.setList(arrayListOf())
        }

        // The listener returns true for every IME action, so non-search actions are consumed as
        // well. A blank or whitespace-only query does nothing and leaves the keyboard open.
        edt_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (edt_search.text.toString().trim().isNotEmpty()) {
                    KeyboardUtils.hideSoftInput(edt_search)
                    presenter.getData(edt_search.text.toString().trim())
                }
            }
            true
        }

        searchAdapter.setOnItemClickListener { adapter, view, position ->
            presenter.getData(searchAdapter.data[position])
        }
        appAdapter.setOnItemClickListener { adapter, view, position ->
            AppSkipUtils.instance.skip(appAdapter.data[position])
        }
        appAdapter.setOnItemLongClickListener { adapter, view, position ->
            ClickCountUtils.instance.collectAdd(appAdapter.data[position].id)
            true
        }
    }

    override fun createPresenter(): AppSearchContract.Presenter {
        return AppSearchPresenter()
    }

    override fun getSearchRecordData(data: ArrayList<String>) {
        searchAdapter.setList(data)
    }

    override fun getData(data: ArrayList<MainBean.MainAppDTO>) {
        // Nothing in this class makes the history visible again, so it stays hidden for every
        // later search.
        if (layout_record.visibility != View.GONE) layout_record.visibility = View.GONE
        // The results are replaced, not appended. An empty list shows the empty view set in
        // initData.
        appAdapter.setList(data)
    }
}
