/*
 * Shows the students of one class session, identified by the strings kcbm, kkbjbm, xqj and jc that
 * start puts in the intent. initData sets up the list and its child clicks, then getData requests
 * the students with those four values and fills the adapter with the reply. Tapping a row's call
 * icon dials its phoneNumber once CALL_PHONE is granted. Tapping the avatar opens an image viewer
 * on a URL built from the API base.
 */
package com.renmeria.module_main.activity.schedule

import android.Manifest
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.imageWatcher
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.StudentAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.ScheduleUserBean
import com.en.httputil.helper.RxHelper
import kotlinx.android.synthetic.main.activity_student_list.*
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class StudentListActivity : BaseMvpViewActivity() {
    /**
     * These are getters, not stored values, so each access reads the extra again and a missing key
     * yields null.
     */
    private val kcbm
        get() = intent.getStringExtra("kcbm")
    private val kkbjbm
        get() = intent.getStringExtra("kkbjbm")
    private val xqj
        get() = intent.getStringExtra("xqj")
    private val jc
        get() = intent.getStringExtra("jc")
    private val mAdapter by lazy { StudentAdapter() }
    override fun getActivityLayoutId(): Int {
        return R.layout.activity_student_list
    }

    override fun initData() {
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()
        iv_back.singleClick { finish() }
        tv_tab_title.text = "授课学生列表"
        rcy.layoutManager = LinearLayoutManager(this)
        rcy.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.img_call -> {
                    checkCallPhonePermission {
                        // PhoneUtils.call places the call directly and needs CALL_PHONE, which is
                        // why the permission check wraps it.
                        PhoneUtils.call(mAdapter.data[position].phoneNumber)
                    }
                }

                R.id.img_avatar -> {
                    (view as ImageView).imageWatcher(
                        ApiConstant.url + "dev-api" + mAdapter.data[position].avatar
                    )
                }
            }
        }
        // This runs after the adapter is attached to rcy, so the asynchronous result fills a list
        // that is already bound.
        getData()
    }

    /**
     * Runs onGranted once every permission is granted; a denial is told with a toast and not asked
     * again. Only isAllGranted is checked.
     */
    private fun checkCallPhonePermission(onGranted: () -> Unit) {
        PermissionUtils.permission(Manifest.permission.CALL_PHONE).callback { isAllGranted, granted, deniedForever, denied ->
            if (isAllGranted) onGranted.invoke()
            else showToast("电话权限被拒绝,拨打失败")
        }.request()
    }

    private fun getData() {
        HttpManager.instance
            .createApi(ApiService::class.java)
            .getTeacherClassStudentList(
                kcbm,
                kkbjbm,
                xqj,
                jc)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<ArrayList<ScheduleUserBean>>() {
                override fun onCompleted(
                    msg: String?,
                    entity: ArrayList<ScheduleUserBean>?
                ) {
                    // setList replaces all rows, and a null entity leaves the list empty.
                    mAdapter.setList(entity)
                }

                override fun onError(error: String?, code: Int?) {

                }

                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

            })
    }

    override fun initEvent() {

    }

    companion object {
        /**
         * The values are stored under the same keys that the getters above read, in the order
         * getData passes them to the API.
         */
        fun start(context: Context, kcbm: String, kkbjbm: String, xqj: String, jc: String) {
            context.startActivity(
                Intent(context, StudentListActivity::class.java)
                    .putExtra("kcbm", kcbm)
                    .putExtra("kkbjbm", kkbjbm)
                    .putExtra("xqj", xqj)
                    .putExtra("jc", jc)
            )
        }
    }
}
