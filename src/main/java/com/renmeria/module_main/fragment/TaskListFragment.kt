/*
 * Shows a paged list of waiting tasks of one type from ApiService.taskWaitList, with the type
 * taken from the fragment arguments. Refresh, load-more and a "taskListFragment" bus search all
 * change the shared page and title fields and then call getData. Page 1 replaces the rows, later
 * pages are appended, and an empty page stops load-more. A loading dialog is shown for the first
 * load, and onLoadingFinish dismisses it after every request.
 */
package com.renmeria.module_main.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BusUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.TaskAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.YwtbTaskBean
import com.en.httputil.helper.RxHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import unnamed.BaseMvpViewFragment
import unnamed.HttpManager

class TaskListFragment : BaseMvpViewFragment() {
    private val mAdapter by lazy { TaskAdapter() }
    /**
     * The page number starts at 1; the response callbacks read it to choose between replacing and
     * appending rows.
     */
    private var page = 1
    /**
     * The subject filter is null until a search event sets it, and it is then kept for refreshes
     * and later pages.
     */
    private var title: String? = null

    /**
     * requireArguments throws if the fragment was built without newInstance; a missing "type" key
     * reads as 0.
     */
    private fun getType(): Int {
        return requireArguments().getInt("type")
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_task_list
    }

    companion object {
        /**
         * Stores the type in the arguments bundle so getType can read it again when the fragment
         * is recreated.
         */
        fun newInstance(type: Int): TaskListFragment {
            val fragment = TaskListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View) {
        this.view!!.findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(requireContext())
        this.view!!.findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        mAdapter.setOnItemClickListener { _, _, position ->
            val url = mAdapter.data[position].h5ViewUrl
            url?.run {
                WebViewActivity.start(requireContext(), this)
            }
        }
        // The dialog is shown only here, but onLoadingFinish dismisses it after refreshes,
        // load-mores and searches too.
        showLoadingDialog()
        getData()
    }

    override fun initData() {
    }

    override fun initEvent(view: View) {
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }
        this.view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // The page is raised before the request and lowered again in onError if that load
            // fails.
            page++
            getData()
        }
    }

    /**
     * Each call sends the current page, type and title, so callers must set page and title first.
     */
    private fun getData() {
        // the second and the last parameter of taskWaitList are left at their defaults
        HttpManager.instance.createApi(ApiService::class.java).taskWaitList(page, type = getType(), subject = title)
            .compose(RxHelper.io_main()).subscribe(object : RxHttpObserver<List<YwtbTaskBean>>() {
                override fun onLoadingStart() {

                }

                override fun onCompleted(msg: String?, entity: List<YwtbTaskBean>?) {
                    // A null body returns early without finishing the refresh or load-more
                    // indicator.
                    entity ?: run {
                        return
                    }
                    // Page 1 resets the no-more-data flag so load-more is re-enabled after a
                    // refresh or a search.
                    if (page == 1) {
                        mAdapter.setList(entity)
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setNoMoreData(false)
                    } else {
                        mAdapter.addData(entity)
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    }
                    if(entity.isEmpty()){
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // If a later page fails, the page is lowered, for example from 4 back to 3, so
                    // the next load-more asks for page 4 again.
                    if (page == 1) view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh(false) else { page--; view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(false) }
                }

                // Dismisses the dialog that was shown in initView.
                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtils.unregister(this)
    }

    /**
     * This tag matches the one in TaskApplyListFragment, so a single search post reloads both
     * lists from page 1.
     */
    @BusUtils.Bus(tag = "taskListFragment")
    fun taskSearch(title: String) {
        this.page = 1
        this.title = title
        getData()
    }
}
