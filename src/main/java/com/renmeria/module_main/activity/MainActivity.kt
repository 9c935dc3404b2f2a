/*
 * Hosts the main screen: a bottom bar whose tabs switch between cached fragments in one container,
 * plus one tab that opens a payment-code screen. initData runs an update check, restyles the tab
 * icons and colours from the stored festival type, and then shows the home fragment. Tab selection
 * writes mCurrentIndex and calls showFragment, which creates each fragment at most once, adds it
 * under its tag, hides every fragment and shows the chosen one. The back key needs two presses
 * within two seconds to exit, and scan results with request code 100 open their content in a web
 * view.
 */
package com.renmeria.module_main.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.renmeria.lib_common.provider.AppUpdateUtils
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.view.bottombar.BottomBarLayout
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.pay.DgutPayCodeActivity
import com.renmeria.module_main.fragment.AppFragment
import com.renmeria.module_main.fragment.MainFragment
import com.renmeria.module_main.fragment.MyFragment
import com.renmeria.module_main.fragment.NewsFragment
import com.huawei.hms.ml.scan.HmsScan
import kotlinx.android.synthetic.main.activity_main.*
import unnamed.BaseMvpViewActivity
import com.renmeria.lib_base_ui.R as BaseUiR

/**
 * 主界面
 */
class MainActivity : BaseMvpViewActivity() {

    /**
     * Tag strings that key both the fragments cache and the fragment manager's tags; their
     * position in mTags is the bottom bar index.
     */
    private val INDEX_HOME = "INDEX_HOME"
    private val INDEX_APP = "INDEX_APP"
    private val INDEX_CODE = "INDEX_CODE"
    private val INDEX_NEWS = "INDEX_NEWS"
    private val INDEX_MY = "INDEX_MY"

    /**
     * Starts at 0, so the first showFragment call shows INDEX_HOME, which is MainFragment.
     */
    private var mCurrentIndex = 0
    /**
     * Time in milliseconds of the last back press that showed the toast; starting at 0 means the
     * first press always shows the toast.
     */
    private var exitTime: Long = 0
    /**
     * Holds each fragment once it has been created, so switching back to a tab reuses the same
     * instance instead of building a new one.
     */
    private val fragments = HashMap<String, Fragment>()
    /**
     * Index i of the bottom bar maps to mTags[i]: 0 home, 1 app, 2 code, 3 news, 4 my.
     */
    private val mTags: ArrayList<String> by lazy {
        arrayListOf<String>(INDEX_HOME, INDEX_APP, INDEX_CODE, INDEX_NEWS, INDEX_MY)
    }

    override fun getActivityLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        // The update check is started before theming and before the first fragment is shown.
        AppUpdateUtils.instance.checkUpdate()

        // Values "1" to "8" pick a festival icon set and text colour; any other value, including
        // null, keeps the icons and colours from the layout. Cases "6" and "8" use the same text
        // colour.
        when (SpUtils.festivalType) {
            "1" -> {
                // Each case sets both selected and normal icons for all five tabs; the code tab
                // gets the same image for both states, so its look does not change when selected.
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_cj_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_cj_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_cj_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_cj_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_cj)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_cj)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_cj_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_cj_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_cj_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_cj_no)

                // Only the four fragment tabs get the text colour; the code tab keeps its layout
                // colour in every case.
                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fc8926))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fc8926))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fc8926))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fc8926))
            }
            "2" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_51_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_51_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_51_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_51_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_51)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_51)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_51_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_51_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_51_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_51_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f54f1c))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f54f1c))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f54f1c))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f54f1c))
            }
            "3" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_dw_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_dw_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_dw_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_dw_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_dw)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_dw)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_dw_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_dw_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_dw_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_dw_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_4a9e22))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_4a9e22))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_4a9e22))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_4a9e22))
            }
            "4" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_js_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_js_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_js_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_js_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_js)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_js)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_js_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_js_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_js_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_js_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fa9487))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fa9487))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fa9487))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_fa9487))
            }
            "5" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_zq_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_zq_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_zq_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_zq_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_zq)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_zq)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_zq_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_zq_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_zq_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_zq_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_dca91a))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_dca91a))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_dca91a))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_dca91a))
            }
            "6" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_gq_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_gq_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_gq_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_gq_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_gq)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_gq)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_gq_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_gq_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_gq_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_gq_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
            }
            "7" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_ga_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_ga_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_ga_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_ga_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_ga)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_ga)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_ga_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_ga_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_ga_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_ga_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_2161db))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_2161db))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_2161db))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_2161db))
            }
            "8" -> {
                bb_main.setSelectedIcon(BaseUiR.mipmap.ic_main_xq_yes)
                bb_main.setNormalIcon(BaseUiR.mipmap.ic_main_xq_no)
                bb_app.setSelectedIcon(BaseUiR.mipmap.ic_main_app_xq_yes)
                bb_app.setNormalIcon(BaseUiR.mipmap.ic_main_app_no)
                bb_sao.setSelectedIcon(BaseUiR.mipmap.ic_main_code_xq)
                bb_sao.setNormalIcon(BaseUiR.mipmap.ic_main_code_xq)
                bb_news.setSelectedIcon(BaseUiR.mipmap.ic_main_news_xq_yes)
                bb_news.setNormalIcon(BaseUiR.mipmap.ic_main_news_xq_no)
                bb_my.setSelectedIcon(BaseUiR.mipmap.ic_main_my_xq_yes)
                bb_my.setNormalIcon(BaseUiR.mipmap.ic_main_my_xq_no)

                bb_main.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_app.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_news.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
                bb_my.setTextColor(ColorUtils.getColor(BaseUiR.color.color_f0181c))
            }
        }

        // Runs after theming so the first fragment appears with the bar already styled.
        showFragment()
    }

    /**
     * Does not call super, so the back key never closes this activity on a single press. Example:
     * a press at 10000 ms gives 10000 - 0 > 2000, so the toast shows and exitTime becomes 10000; a
     * press at 11500 gives 1500 <= 2000 and finishes all activities, while a press at 12500 would
     * show the toast again.
     */
    override fun onBackPressed() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - exitTime) <= 2000) {
            ActivityUtils.finishAllActivities()
        } else {
            showToast("再按一次退出应用")
            exitTime = currentTime
        }
    }

    private fun showFragment() {
        // The transaction is opened before the lookup; the add, hides and show below are all
        // committed together at the end.
        val transaction = supportFragmentManager.beginTransaction()

        var fragment = fragments[mTags[mCurrentIndex]]

        // INDEX_CODE has no branch, so fragment would stay null and the assertion would throw; the
        // listener never passes index 2 here, so mCurrentIndex must never be set to 2.
        if (fragment == null) {
            when (mTags[mCurrentIndex]) {
                INDEX_HOME -> fragment = MainFragment()
                INDEX_APP -> fragment = AppFragment()
                INDEX_NEWS -> fragment = NewsFragment()
                INDEX_MY -> fragment = MyFragment()
            }

            fragments[mTags[mCurrentIndex]] = fragment!!
        }

        // Flushes earlier commits so that the fragments list and findFragmentByTag below already
        // include fragments added by previous calls; without it a fragment committed a moment ago
        // could look absent and be added twice.
        supportFragmentManager.executePendingTransactions()

        // The fragment is added only when the manager has no record of it by instance, by added
        // state or by tag; on later visits to a tab all three checks fail and only the show below
        // runs.
        if (
            !supportFragmentManager.fragments.contains(fragment) &&
            !fragment.isAdded &&
            supportFragmentManager.findFragmentByTag(mTags[mCurrentIndex]) == null
        ) {
            // An IllegalStateException from add is logged and swallowed, so the hides and the show
            // still run.
            try {
                transaction.add(R.id.fl_content, fragment, mTags[mCurrentIndex])
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        }

        // Hides every fragment the manager holds, including the one about to be shown; the later
        // show in the same transaction makes that one visible again.
        if (supportFragmentManager.fragments.size != 0) {
            for (i in 0 until supportFragmentManager.fragments.size) {
                transaction.hide(supportFragmentManager.fragments[i])
            }
        }

        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, accepting that this change may be lost on restore.
        transaction.show(fragment).commitAllowingStateLoss()
    }

    override fun initEvent() {
        // The index passed in is the bottom bar position and is used directly as an index into
        // mTags.
        bbl.setOnItemSelectedListener(BottomBarLayout.OnItemSelectedListener { _, _, index ->
            when (index) {
                // The code tab opens the payment-code activity and returns false, unlike every
                // other index; mCurrentIndex is left as it was, so the fragment shown before stays
                // visible.
                2 -> { //二维码
                    DgutPayCodeActivity.start(this)
                    return@OnItemSelectedListener false
                }
            }

            // Tapping the tab that is already current does nothing, which avoids an empty
            // hide-and-show transaction.
            if (mCurrentIndex != index) {
                mCurrentIndex = index
                showFragment()
            }

            // Every other index, including a repeat tap on the current tab, returns true.
            return@OnItemSelectedListener true
        })
    }

    /**
     * Acts only on RESULT_OK with non-null data, and only for request code 100; all other results
     * are ignored after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                100 -> {
                    // Input object is the result of scanning.
                    val obj = data.getParcelableExtra<Parcelable>("SCAN_RESULT")!!
                    // Only an HmsScan result is used; a parcelable of any other type is ignored
                    // without a message.
                    if (obj is HmsScan) {
                        val ref = obj.originalValue
                        if (ref.take(4) == "http") {
                            WebViewActivity.start(this, ref)
                        } else {
                            WebViewActivity.start(this, "内容", ref)
                        }
                    }
                }
            }
        }
    }
}
