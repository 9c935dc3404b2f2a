/*
 * Shows a list of student scores filtered by two values that live in the txt_xn and txt_xq labels.
 * initData sets up the views and fills both labels from SPUtils keys "xn" and "xq", then runs the
 * first query. Each selector opens an XnSelectPopup anchored below view_tj, writes the picked
 * value into its label and queries again. While a popup is open, its selector shows a highlighted
 * style that the dismiss callback reverts. getData reads the labels when it is called, so the two
 * labels are the only filter state.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_base_ui.R as BaseR
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.StudentScoreAdapter
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.StudentScoreBean
import com.renmeria.module_main.popup.XnSelectPopup
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.SimpleCallback
import kotlinx.android.synthetic.main.activity_student_score.*
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager
import unnamed.setDrawables

class StudentScoreActivity : BaseMvpViewActivity() {

    companion object {
        /**
         * Starts the screen with no extras, because the filters come from SPUtils and not from the
         * Intent.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, StudentScoreActivity::class.java))
        }
    }

    /**
     * Created lazily on first use in initData, so it already exists when the empty view and the
     * response callbacks use it.
     */
    private val mAdapter by lazy { StudentScoreAdapter() }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_student_score
    }

    override fun initData() {

        // Sizes the placeholder view to the status bar height so the header below it is not drawn
        // under the bar.
        view_status_bar.layoutParams.height = BarUtils.getStatusBarHeight()

        iv_back.singleClick {
            finish()
        }
        tv_tab_title.text = "成绩查询"

        rcy.layoutManager = LinearLayoutManager(this)
        rcy.adapter = mAdapter
        // This empty view appears whenever the list is null or empty, including after a failed
        // request clears it.
        mAdapter.setEmptyView(BaseR.layout.view_empty_normal)

        layout_xn.singleClick {
            // These four style changes are undone one for one in onDismiss, so any change here
            // needs a matching reset there.
            layout_xn.setBackgroundResource(BaseR.drawable.shape_15_edf5f2)
            txt_xn.setDrawables(resources.getDrawable(BaseR.mipmap.ic_date_label_blue))
            txt_xn.setTextColor(resources.getColor(BaseR.color.color_11a66a))
            img_xn.setImageResource(BaseR.mipmap.ic_top_blue)
            XPopup.Builder(this)
                .atView(view_tj)
                .popupPosition(PopupPosition.Bottom)
                .setPopupCallback(object: SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        layout_xn.setBackgroundResource(BaseR.drawable.shape_15_ededed)
                        txt_xn.setDrawables(resources.getDrawable(BaseR.mipmap.ic_date_label))
                        txt_xn.setTextColor(resources.getColor(BaseR.color.color_000000))
                        img_xn.setImageResource(BaseR.mipmap.ic_bottom)
                    }
                })
                .asCustom(XnSelectPopup(this, 1, txt_xn.text.toString()) {
                    txt_xn.text = it
                    getData()
                })
                .show()
        }

        layout_xq.singleClick {
            layout_xq.setBackgroundResource(BaseR.drawable.shape_15_edf5f2)
            txt_xq.setDrawables(resources.getDrawable(BaseR.mipmap.ic_date_label_blue))
            txt_xq.setTextColor(resources.getColor(BaseR.color.color_11a66a))
            img_xq.setImageResource(BaseR.mipmap.ic_top_blue)
            XPopup.Builder(this)
                .atView(view_tj)
                .popupPosition(PopupPosition.Bottom)
                .setPopupCallback(object: SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        layout_xq.setBackgroundResource(BaseR.drawable.shape_15_ededed)
                        txt_xq.setDrawables(resources.getDrawable(BaseR.mipmap.ic_date_label))
                        txt_xq.setTextColor(resources.getColor(BaseR.color.color_000000))
                        img_xq.setImageResource(BaseR.mipmap.ic_bottom)
                    }
                })
                .asCustom(XnSelectPopup(this, 2, txt_xq.text.toString()) {
                    txt_xq.text = it
                    getData()
                })
                .show()
        }

        // Both labels must be filled before the getData call below, or the first query sends the
        // layout's default text.
        txt_xn.text = getXn()
        txt_xq.text = getXq()

        getData()
    }

    private fun getXn(): String {
        // A missing key returns SPUtils' default string rather than null, so the label is never
        // set to null.
        return SPUtils.getInstance().getString("xn")
    }

    private fun getXq(): String {
        return SPUtils.getInstance().getString("xq")
    }

    /**
     * Queries with whatever txt_xn and txt_xq currently show, so callers must update those texts
     * before calling. Each successful response replaces the whole adapter list; a failed one
     * shows the error and empties it, so no scores stay under the new labels.
     */
    fun getData() {
        HttpManager.instance.createApi(ApiService::class.java)
            .getStudentScoreList(txt_xn.text.toString(), txt_xq.text.toString())
            .compose(RxHelper.io_main())
            .subscribe(object :
                RxHttpObserver<ArrayList<StudentScoreBean>>() {
                // These loading hooks are left empty, so no progress indicator appears while a
                // request is running.
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                    mAdapter.setList(null)
                }

                override fun onCompleted(msg: String?, entity: ArrayList<StudentScoreBean>?) {
                    // A null entity also clears the list and shows the empty view.
                    mAdapter.setList(entity)
                }

            })
    }

    /**
     * Click handling is set up in initData, so this hook has nothing to do.
     */
    override fun initEvent() {
    }
}
