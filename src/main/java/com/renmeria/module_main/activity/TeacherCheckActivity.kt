/*
 * Shows a paged list of staff assessment records for the school year shown in txt_xn, loading
 * pages from the API into a RecyclerView adapter. The shared page counter and the txt_xn text
 * together form each request: pull-to-refresh and a new year from the popup reset page to 1, and
 * load-more raises it by one. getData replaces the list for a first page and appends for later
 * pages. The refresh footer's no-more-data state is cleared on every successful first page and set
 * again whenever a page comes back empty.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.TeacherCheckAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.TeacherCheckBean
import com.renmeria.module_main.popup.XnSelectPopup
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class TeacherCheckActivity : BaseMvpViewActivity(){
    /**
     * Built on first use, then bound to the RecyclerView in initData and refilled or appended by
     * getData.
     */
    private val mAdapter by lazy { TeacherCheckAdapter() }
    /**
     * One-based page number sent with each request. Refresh, year selection, load-more and a
     * failed load-more (which steps it back) all change it.
     */
    private var page = 1

    companion object {
        /**
         * Opens the screen with no extras, so the first request uses the year text the layout
         * starts with.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context,TeacherCheckActivity::class.java))
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_teacher_check
    }

    override fun initData() {
        // Sizes the spacer view to the status bar height so the header sits below the bar.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<TextView>(R.id.tv_tab_title).text = "教职工考核信息"
        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        // First load runs with page 1 and the initial txt_xn text.
        getData()

        findViewById<RelativeLayout>(R.id.layout_xn).singleClick {
            // Highlights the year selector while the popup is open; onDismiss puts back the normal
            // look.
            findViewById<RelativeLayout>(R.id.layout_xn).setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_15_edf5f2)
            findViewById<TextView>(R.id.txt_xn).setTextColor(resources.getColor(com.renmeria.lib_base_ui.R.color.color_11a66a))
            findViewById<ImageView>(R.id.img_xn).setImageResource(com.renmeria.lib_base_ui.R.mipmap.ic_top_blue)
            XPopup.Builder(this)
                .atView(findViewById<View>(R.id.view_tj))
                .popupPosition(PopupPosition.Bottom)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        findViewById<RelativeLayout>(R.id.layout_xn).setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_15_ededed)
                        findViewById<TextView>(R.id.txt_xn).setTextColor(resources.getColor(com.renmeria.lib_base_ui.R.color.color_000000))
                        findViewById<ImageView>(R.id.img_xn).setImageResource(com.renmeria.lib_base_ui.R.mipmap.ic_bottom)
                    }
                })
                .asCustom(
                    XnSelectPopup(
                        this,
                        3,
                        findViewById<TextView>(R.id.txt_xn).text.toString()
                    ) {
                        // Shows the chosen year, and getData reads this text as the filter for the
                        // request.
                        findViewById<TextView>(R.id.txt_xn).text = it
                        // a new school year starts again from the first page
                        page = 1
                        getData()
                    }
                )
                .show()
        }

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            page = 1
            getData()
        }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // Raised before the request, so after page 2 has loaded the next pull asks for page 3.
            page++
            getData()
        }
    }

    fun getData() {
        // Reads the current txt_xn text and page when the call is made, so both must be set before
        // calling. The answer is placed by the page it was asked for, not by page as it is when it lands.
        val requestedPage = page
        HttpManager.instance
            .createApi(ApiService::class.java)
            .getTeacherCheckList(findViewById<TextView>(R.id.txt_xn).text.toString(),page)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<PageBaseBean<TeacherCheckBean>>() {
                override fun onCompleted(msg: String?, entity: PageBaseBean<TeacherCheckBean>?) {
                    entity?.let {
                        // Uses the page captured at call time. For example, if a refresh sets page
                        // to 1 while a page-3 request is still running, the late page-3 rows are
                        // still appended rather than replacing the list.
                        if (requestedPage == 1) {
                            mAdapter.setList(it.rows)
                            findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh()
                            // Clears any earlier no-more-data state, so load-more works again
                            // after a refresh or a year change.
                            findViewById<SmartRefreshLayout>(R.id.srl).setNoMoreData(false)
                        } else {
                            mAdapter.addData(it.rows)
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore()
                        }
                        // An empty page ends loading-more for good. This also holds when the first
                        // page is empty, and the adapter's empty view then shows.
                        if(it.rows.size == 0){
                            findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMoreWithNoMoreData()
                        }
                    }
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    // A failed first page ends the refresh as failed. A failed later page steps
                    // page back by one, so the next pull asks for the same page again.
                    if (page == 1) findViewById<SmartRefreshLayout>(R.id.srl).finishRefresh(false) else { page--; findViewById<SmartRefreshLayout>(R.id.srl).finishLoadMore(false) }
                }

                override fun onLoadingFinish() {
                }

                override fun onLoadingStart() {
                }
            })
    }

    override fun initEvent() {

    }
}
