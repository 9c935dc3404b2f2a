/*
 * Shows one paged, pull-to-refresh list of lost-item posts, filtered by an integer type passed
 * through the fragment arguments. The page counter is shared state: refresh resets it to 1,
 * load-more increments it, and getData reads it to decide between replacing and appending rows.
 * Tapping a post's edit button opens a bottom menu. From it the user can open the post in the
 * add/edit screen or confirm deletion, which calls the delete API and drops the row once the call
 * succeeds.
 */
package com.renmeria.module_main.activity.lost.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.activity.LostAddActivity
import com.renmeria.module_main.activity.lost.activity.LostSearchActivity
import com.renmeria.module_main.activity.lost.adapter.LostAdapter
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpViewFragment
import unnamed.HttpManager

class LostListFragment : BaseMvpViewFragment(){

    companion object {
        @JvmStatic
        fun newInstance(type: Int) = LostListFragment().apply {
            val bundle = Bundle()
            bundle.putInt("type",type)
            arguments = bundle

        }
    }

    private fun getType():Int{
        return requireArguments().getInt("type")
    }

    private val mAdapter by lazy { LostAdapter() }
    /**
     * One-based index of the last page requested from lostList.
     */
    private var page = 1

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_lost_list
    }

    override fun initData() {
    }

    override fun initEvent(view: View) {
    }

    override fun initView(view: View) {
        // Type 1 picks one search hint and any other value picks the other. The same type is
        // passed on to the search screen.
        requireView().findViewById<TextView>(R.id.txt_search).text = if (getType()==1)"搜索失物招领" else "搜索寻物启事"
        requireView().findViewById<TextView>(R.id.txt_search).singleClick {
            LostSearchActivity.start(requireContext(),getType())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // The page is advanced before the request. onError steps it back if that page fails to
            // load.
            page++
            getData()
        }
        requireView().findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        // Only img_edit is registered as a child view, so this fires just for the edit button. The
        // position is captured at tap time and used later, when a menu entry is chosen.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            XPopup.Builder(requireContext())
                .asBottomList("", arrayOf("编辑", "删除"),
                    { i, _ ->
                        when(i){
                            // Menu index 1 is the delete entry. The else branch covers index 0,
                            // which opens the post for editing.
                            1->{
                                XPopup.Builder(requireContext())
                                    .asConfirm("温馨提示", "确定删除吗？") {
                                        del(mAdapter.data[position].id)
                                    }
                                    .show()
                            }
                            else -> {
                                LostAddActivity.start(requireContext(),mAdapter.data[position])
                            }
                        }
                    })
                .show()

        }
        // The first load runs with page still at 1, so it replaces the list.
        getData()
    }

    /**
     * Deletes a post by id and shows a blocking loading dialog for the whole request.
     */
    private fun del(id:Int){
        HttpManager.instance.createApi(ApiService::class.java)
            .delLost(id)
            .compose(RxHelper.io_main())
            .subscribe(object :RxHttpObserver<Any?>(){
                override fun onLoadingStart() {
                    showLoadingDialog()
                }



                override fun onLoadingFinish() {
                  dismissLoadingDialog()
                }

                // The row is found by id rather than the popup's position, since the list may have
                // been reloaded while the request ran and may no longer hold it.
                override fun onCompleted(msg: String?, entity: Any?) {
                    showToast("删除成功")
                    val index = mAdapter.data.indexOfFirst { it.id ==id }
                    if (index >= 0) mAdapter.removeAt(index)
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                }
            })
    }

    /**
     * Loads the page held in page for this fragment's type.
     */
    private fun getData(){
        HttpManager.instance.createApi(ApiService::class.java)
            .lostList(page,getType())
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<LostBean>>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                override fun onCompleted(msg: String?, entity: PageBaseBean<LostBean>?) {
                    if (entity == null){
                        return
                    }
                    // Page 1 replaces the data and clears any earlier no-more-data state, so
                    // load-more works again after a refresh. Later pages are appended.
                    if (page == 1){
                        mAdapter.setList(entity.rows)
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.setNoMoreData(false)
                    }else{
                        mAdapter.addData(entity.rows)
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
                    }
                    // An empty page ends paging. For example, if page 3 returns 0 rows, page stays
                    // 3 and further load-more is blocked until a refresh resets it.
                    if (entity.rows.size == 0){
                        view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMoreWithNoMoreData()
                    }

                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // A failed first page ends the refresh as unsuccessful. A failed later page is
                    // undone so the next load-more retries it: for example, a failure going from 2
                    // to 3 sets page back to 2.
                    if (page == 1) view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh(false) else { page--; view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore(false) }
                }


            })
    }
}
