/*
 * Shows three app lists on one screen: a five-column grid of collected items, a five-column grid
 * of hot items and a vertical list of all items, each with its own adapter and filled by the
 * presenter through the three view callbacks below. The collected list is requested on every
 * onResume. The hot and all lists load in initData. Pull-to-refresh requests all three, and either
 * the collected or the hot callback stops the spinner, whichever returns first.
 */
package com.renmeria.module_main.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.ClickCountUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.AppListActivity
import com.renmeria.module_main.activity.AppSearchActivity
import com.renmeria.module_main.adapter.AllAppAdapter
import com.renmeria.module_main.adapter.AppAdapter
import com.renmeria.module_main.bean.AllAppBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.mvp.contract.AppContract
import com.renmeria.module_main.mvp.presenter.AppPresenter
import com.renmeria.module_main.util.AppSkipUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpFragment

/**
 * 栏目
 */
class AppFragment :
    BaseMvpFragment<AppContract.Model, AppContract.View, AppContract.Presenter>(),
    AppContract.View {

    private val collectAdapter by lazy { AppAdapter() }
    private val hotAdapter by lazy { AppAdapter() }
    private val allAdapter by lazy { AllAppAdapter() }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_app
    }

    override fun initView(view: View) {
        // Sizes the spacer view to the status bar height so the content below it starts beneath
        // the status bar.
        requireView().findViewById<View>(R.id.view_status_bar).layoutParams.height =
            BarUtils.getStatusBarHeight()

        requireView().findViewById<RecyclerView>(R.id.rcy_collect).layoutManager =
            GridLayoutManager(requireContext(), 5)
        requireView().findViewById<RecyclerView>(R.id.rcy_collect).adapter = collectAdapter
        requireView().findViewById<RecyclerView>(R.id.rcy_hot).layoutManager =
            GridLayoutManager(requireContext(), 5)
        requireView().findViewById<RecyclerView>(R.id.rcy_hot).adapter = hotAdapter
        requireView().findViewById<RecyclerView>(R.id.rcy_all).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcy_all).adapter = allAdapter

        // The hot and all lists show a shared empty layout when they have no items; the collected
        // list instead toggles txt_no_collect in getCollectData.
        hotAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        allAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        requireView().findViewById<TextView>(R.id.txt_collect_more).singleClick {
            AppListActivity.start(requireContext(), "我的收藏")
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.getCollectData()
    }

    override fun initEvent(view: View) {
        requireView().findViewById<TextView>(R.id.txt_search).singleClick {
            AppSearchActivity.start(requireContext())
        }

        // The all-items callback never calls finishRefresh, so the spinner depends on the
        // collected or hot response.
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            presenter.getCollectData()
            presenter.getHotData()
            presenter.getAllData()
        }

        collectAdapter.setOnItemClickListener { _, _, position ->
            AppSkipUtils.instance.skip(collectAdapter.data[position])
        }
        hotAdapter.setOnItemClickListener { _, _, position ->
            if (hotAdapter.data[position].isMore) {
                AppListActivity.start(requireContext(), "热门事项")
            } else {
                AppSkipUtils.instance.skip(hotAdapter.data[position])
            }
        }

        hotAdapter.setOnItemLongClickListener { _, _, position ->
            ClickCountUtils.instance.collectAdd(hotAdapter.data[position].id)
            true
        }

    }

    override fun initData() {
        presenter.getHotData()
        presenter.getAllData()
    }

    override fun createPresenter(): AppContract.Presenter {
        return AppPresenter()
    }


    override fun getCollectData(data: ArrayList<MainBean.MainAppDTO>) {
        collectAdapter.setList(data)
        // Size 0 makes the no-collect text VISIBLE; size 3, for example, makes it GONE.
        requireView().findViewById<TextView>(R.id.txt_no_collect)
            .visibility = if (data.size == 0) View.VISIBLE else View.GONE

        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
    }

    override fun getHotData(data: ArrayList<MainBean.MainAppDTO>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
        // Only this callback closes the loading dialog.
        dismissLoadingDialog()
        hotAdapter.setList(data)
    }

    override fun getAllData(data: ArrayList<AllAppBean>) {
        allAdapter.setList(data)
    }

}
