/*
 * Lists agreements fetched from the server and opens a chosen one in a web view. initData sets up
 * the RecyclerView with the lazy adapter and an empty view, then getAgreementData loads the list.
 * A tap resolves the item's key to HTML and a title through AgreementUtils before starting
 * WebViewActivity.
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
import com.renmeria.lib_common.bean.AgreementEntity
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.AgreementUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.AgreementAdapter
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class AgreementListActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AgreementListActivity::class.java))
        }
    }

    /**
     * Created on first access in initData, so it exists before the RecyclerView is bound and
     * before any response arrives.
     */
    private val mAdapter: AgreementAdapter by lazy {
        AgreementAdapter()
    }

    /**
     * Shares the layout with ApkUpdateListActivity; only the title text and the adapter differ.
     */
    override fun getActivityLayoutId() = R.layout.activity_apk_update_list

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "协议"
        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        // The empty view shows while the list has no items, both before the request returns and
        // when an empty list comes back.
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            AgreementUtils.instance.getAgreementUrl(mAdapter.data[position].key) { html, title ->
                WebViewActivity.start(this, title, html);
            }
        }
        getAgreementData()
    }

    fun getAgreementData() {
        HttpManager.instance.createApi(ApiService::class.java).getAgreementList()
            .compose(RxHelper.io_main()).subscribe(object :
                RxHttpObserver<ArrayList<AgreementEntity>>() {
                override fun onCompleted(msg: String?, entity: ArrayList<AgreementEntity>?) {
                    // setList replaces the adapter contents rather than appending, so calling
                    // getAgreementData again refreshes the list.
                    mAdapter.setList(entity)
                }

                override fun onError(error: String?, errorCode: Int?) {
                    // The server's error text is shown as a toast, and the list keeps its previous
                    // contents.
                    showToast(error!!)
                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }
            })
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
    }
}
