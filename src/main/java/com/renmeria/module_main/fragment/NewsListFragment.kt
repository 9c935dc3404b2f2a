/*
 * Shows one paged list of notices whose type comes from the fragment arguments. It loads page 1
 * when the view is built and again on pull-to-refresh, and loads the next page on load-more. The
 * page field is shared by the listeners and by getData's callbacks. The listeners set it before
 * calling getData, and the callbacks read it when the response arrives to choose between replacing
 * and appending, and to roll back a failed load-more.
 */
package com.renmeria.module_main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.NewsAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.MainBean
import com.en.httputil.helper.RxHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpViewFragment
import unnamed.HttpManager

class NewsListFragment : BaseMvpViewFragment() {
    private val mAdapter by lazy { NewsAdapter() }
    private var page = 1
    /**
     * Read from the arguments on each access; requireArguments throws if the fragment was not made
     * through newInstance or otherwise given arguments.
     */
    private val noticeType: Int
        get() = requireArguments().getInt("type")

    companion object {
        fun newInstance(type: Int): NewsListFragment {
            val fragment = NewsListFragment()
            val bundle = Bundle().apply {
                putInt("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_news_list
    }

    override fun initView(view: View) {
        requireView().findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter

        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        mAdapter.setOnItemClickListener { _, _, position ->
            if (mAdapter.data[position].isUrl == 1) {
                WebViewActivity.start(requireContext(), mAdapter.data[position].url)
            } else {
                WebViewActivity.start(requireContext(), mAdapter.data[position].noticeTitle, mAdapter.data[position].noticeContent)
            }
        }
        // The first page is requested here, once the list view is set up (again when the pager rebuilds it).
        page = 1
        getData()
    }

    override fun initData() {

    }

    override fun initEvent(view: View) {
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            page++
            getData()
        }
    }


    private fun getData() {

        HttpManager.instance
            .createApi(ApiService::class.java).getNewsList(noticeType, page)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<MainBean.NoticeDTO>>() {
                override fun onCompleted(msg: String?, entity: PageBaseBean<MainBean.NoticeDTO>?) {
                    if (entity == null) return

                    // Page 1 replaces the list and clears the no-more-data flag, so load-more
                    // works again after a refresh that followed the end of the list.
                    if (page == 1) {
                        mAdapter.setList(entity.rows)
                        // view may be null if the response arrives after the view is destroyed,
                        // hence the safe calls.
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setNoMoreData(false)
                    } else {
                        mAdapter.addData(entity.rows)
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    }

                    // An empty page ends paging: page 4 returning no rows, for example, stops
                    // further load-more until a refresh resets it.
                    if (entity.rows.size == 0) {
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // A failed load-more undoes the increment so the next attempt asks for the
                    // same page: page 3 failing leaves page at 2, and the next load-more requests
                    // 3 again.
                    if (page == 1) view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh(false) else { page--; view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(false) }
                }

                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }

            })


    }

}
