/*
 * Lets the user pick invitees from a server-supplied user list grouped by pinyin, then returns the
 * picks as JSON. initData restores any earlier selection from the "data" extra and loads the list.
 * The department tab, the search box and each reload feed the same query. listUser holds the
 * selection and survives every reload. Tapping a row toggles it in both listUser and the row's
 * isCheck. The confirm button sends listUser back as JSON with result code 1.
 */
package com.renmeria.module_main.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.ScheduleSelectUserAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.ScheduleGroupUserBean
import com.renmeria.module_main.bean.ScheduleUserBean
import com.renmeria.module_main.util.LinearTopSmoothScroller
import com.en.httputil.helper.RxHelper
import com.gjiazhe.wavesidebar.WaveSideBar
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class ScheduleSelectUserActivity : BaseMvpViewActivity() {

    /**
     * 获取布局
     */
    override fun getActivityLayoutId(): Int {
        return R.layout.activity_schedule_select_user
    }

    /**
     * Department filter passed to the query. It is the user's own deptId on the first tab and null
     * on any other tab.
     */
    private var deptId: Int? = null

    internal val mAdapter: ScheduleSelectUserAdapter by lazy {
        ScheduleSelectUserAdapter()
    }

    /**
     * Users currently selected, matched by userId. Its size is shown in txt_yes, and it is what
     * gets returned on confirm.
     */
    private val listUser = ArrayList<ScheduleUserBean>()

    /**
     * Read from the intent on every access rather than cached.
     */
    private val dataUser: String?
        get() = intent.getStringExtra("data")

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleSelectUserActivity::class.java))
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "受邀人"


        findViewById<RecyclerView>(R.id.rcy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        mAdapter.setEmptyView(com.renmeria.lib_base_ui.R.layout.view_empty_normal)

        if (null != dataUser) {
            // Expects a JSON array of ScheduleUserBean; two entries make the label read "已选(2)".
            val list = GsonUtils.fromJson<ArrayList<ScheduleUserBean>>(
                dataUser,
                object : TypeToken<ArrayList<ScheduleUserBean>>() {}.type
            )
            listUser.addAll(list)
        }

        findViewById<TextView>(R.id.txt_yes).text = "已选(${listUser.size})"

        // Throws if SpUtils has no user info, so a logged-in user is required.
        deptId = SpUtils.userInfo!!.deptId

        getUserListData()
    }

    /**
     * 初始化事件
     */
    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }

        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab 0 filters by the user's department; any other tab sends null and reloads.
                deptId = if (tab!!.position == 0) {
                    SpUtils.userInfo!!.deptId
                } else {
                    null
                }
                getUserListData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // Only the search action hides the keyboard and reloads. Returning true consumes every
        // editor action.
        findViewById<EditText>(R.id.edt_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.edt_search))
                getUserListData()
            }

            true
        }

        findViewById<WaveSideBar>(R.id.side_bar).setOnSelectIndexItemListener { index ->
            val position = mAdapter.data.indexOfLast { it.nickName == index }
            if (position >= 0) {
                // Jumps straight to the row first, then starts a smooth scroll to the same
                // position.
                findViewById<RecyclerView>(R.id.rcy).scrollToPosition(position)

                LinearTopSmoothScroller(mContext, false).apply {
                    targetPosition = position
                    findViewById<RecyclerView>(R.id.rcy).layoutManager?.startSmoothScroll(this)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mAdapter.data[position].userId!! > 0) {
                if (mAdapter.data[position].isCheck) {
                    // Removes by userId rather than by reference, because a reload builds new row
                    // objects for users already in listUser.
                    listUser.removeIf { it.userId == mAdapter.data[position].userId }
                } else {
                    listUser.add(mAdapter.data[position])
                }

                mAdapter.data[position].isCheck = !mAdapter.data[position].isCheck

                mAdapter.notifyItemChanged(position)

                findViewById<TextView>(R.id.txt_yes).text = "已选(${listUser.size})"
            }
        }

        findViewById<TextView>(R.id.txt_ok).singleClick {
            val intent = Intent()
            intent.putExtra("data", GsonUtils.toJson(listUser))
            // The caller reads the JSON from the "data" extra under result code 1.
            setResult(1, intent)

            finish()
        }
    }

    /**
     * Queries with the current deptId and the search box text, so tab and search filters combine.
     */
    private fun getUserListData() {
        HttpManager
            .instance
            .createApi(ApiService::class.java)
            .getScheduleUser(deptId, findViewById<EditText>(R.id.edt_search).text.toString())
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<ArrayList<ScheduleGroupUserBean>>() {
                override fun onError(msg: String?, status: Int?) {
                    showToast(msg)
                    // Clearing the list on error shows the empty view set in initData.
                    mAdapter.setList(null)
                }

                override fun onLoadingStart() {
                    Log.d("TTT", "开始请求")
                    showLoadingDialog()
                }

                override fun onLoadingFinish() {
                    Log.d("TTT", "结束请求")
                    dismissLoadingDialog()
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onCompleted(msg: String?, entity: ArrayList<ScheduleGroupUserBean>?) {
                    // Drops old rows before the groups are appended again.
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()

                    entity?.forEach {
                        // Groups with a null or empty list add neither a header nor rows.
                        if (null != it.list && it.list.size > 0) {
                            it.list.forEach {
                                // Restores checks from listUser, so the selection survives tab
                                // switches and searches. For example, if user 7 was picked
                                // earlier, user 7's new row comes back checked.
                                if (listUser.any { sub -> it.userId == sub.userId }) {
                                    it.isCheck = true
                                }
                            }

                            // Header row for the group: nickName holds the pinyin and userId is 0,
                            // which makes clicks skip it.
                            mAdapter.addData(ScheduleUserBean().also { u ->
                                u.nickName = it.pinyin
                                u.userId = 0
                            })
                            mAdapter.addData(it.list)
                        }
                    }
                }
            })
    }
}
