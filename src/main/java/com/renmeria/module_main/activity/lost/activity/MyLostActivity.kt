/*
 * Lists the current user's own lost-item posts page by page and lets each row be edited or
 * deleted. onResume sets page to 1 and reloads, so the list is fetched again each time the screen
 * returns, for example from LostAddActivity after adding or editing. Refresh and load-more on srl
 * share the page field, and getData's handler reads it to choose between replacing and appending
 * rows. A delete passes through a confirm dialog to del, which removes the row locally on success
 * instead of reloading.
 */
package com.renmeria.module_main.activity.lost.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.adapter.LostAdapter
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_my_lost.*
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

/**
 * 我的失物模块
 */
class MyLostActivity : BaseMvpViewActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    MyLostActivity::class.java
                )
            )
        }
    }

    private val mAdapter: LostAdapter by lazy { LostAdapter() }
    /**
     * Page index sent to myLostList; refresh and onResume reset it to 1, and load-more increments
     * it.
     */
    private var page = 1


    override fun getActivityLayoutId(): Int {
        return R.layout.activity_my_lost
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        tv_tab_title.text = "失物招领"
        iv_back.singleClick { finish() }
        rcy.layoutManager = LinearLayoutManager(this@MyLostActivity)
        rcy.adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        srl.setOnRefreshListener {
            page = 1
            getData()
        }
        srl.setOnLoadMoreListener {
            page++
            getData()
        }
        // The row is read from mAdapter.data[position] only when a menu choice, or for delete the
        // confirmation, is made. Index 1 deletes, and any other choice opens LostAddActivity with
        // the row for editing.
        mAdapter.setOnItemChildClickListener { _, _, position ->
            XPopup.Builder(this)
                .asBottomList(
                    "",
                    arrayOf("编辑", "删除")
                ) { which, _ ->
                    if (which == 1) {
                        XPopup.Builder(this)
                            .asConfirm("温馨提示", "确定删除吗？") {
                                del(mAdapter.data[position].id)
                            }
                            .show()
                    } else {
                        LostAddActivity.start(this, mAdapter.data[position])
                    }

                }
                .show()
        }
    }

    private fun del(id: Int) {
        HttpManager.instance.createApi(ApiService::class.java).delLost(id)
            .compose(RxHelper.io_main()).subscribe(object : RxHttpObserver<Any?>() {
                // A loading dialog covers the delete request from start to finish.
                override fun onLoadingStart() {
                    showLoadingDialog()
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: Any?) {
                    showToast("删除成功")
                    // The row is found by id rather than by the clicked position, because onResume
                    // may have reloaded the list in the meantime, and then it may no longer hold it.
                    val index = mAdapter.data.indexOfFirst { it.id ==  id}
                    // indexOfFirst gives -1 when no row matches, and the list is then left as it
                    // is.
                    if (index >= 0) mAdapter.removeAt(index)
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                }
            })


    }

    override fun onResume() {
        super.onResume()
        // Because page is reset here, coming back to a scrolled list reloads only page 1, and
        // later pages must be loaded again.
        page = 1
        getData()
    }

    private fun getData() {
        HttpManager.instance.createApi(ApiService::class.java)
            .myLostList(page)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<LostBean>?>() {
                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }

                override fun onCompleted(msg: String?, entity: PageBaseBean<LostBean>?) {
                    if (entity == null) return
                    // Page 1 replaces the rows and clears any no-more-data state; later pages
                    // append.
                    if (page == 1) {
                        mAdapter.setList(entity.rows)
                        srl.finishRefresh()
                        srl.setNoMoreData(false)
                    } else {
                        mAdapter.addData(entity.rows)
                        srl.finishLoadMore()
                    }
                    // An empty page, including an empty page 1, turns load-more off until the next
                    // page-1 load.
                    if (entity.rows.size == 0) {
                        srl.finishLoadMoreWithNoMoreData()
                    }
                }

                // Failures leave the current list as it is.
                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // A failed load-more steps page back, so if page 4 fails, page is 3 again and
                    // the next load-more asks for 4 again.
                    if (page == 1) srl.finishRefresh(false) else { page--; srl.finishLoadMore(false) }
                }

            })
    }

    override fun initEvent() {
        // No row is passed when adding, and the new post appears through the reload in onResume.
        img_add.singleClick {
            LostAddActivity.start(this@MyLostActivity)
        }
    }

}
