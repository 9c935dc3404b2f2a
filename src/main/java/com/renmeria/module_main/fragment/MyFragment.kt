/*
 * Runs the profile screen: initView reads the fingerprint setting into its switch, initEvent turns
 * rows into links to other screens and writes switch changes back, and initData asks the presenter
 * for user, weather, wallet and waiting-task data. Each answer comes back through one callback
 * below, which fills only its own views; weather also has an error callback that reuses the title
 * line.
 */
package com.renmeria.module_main.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.AboutActivity
import com.renmeria.module_main.activity.LoginActivity
import com.renmeria.module_main.activity.MyTaskActivity
import com.renmeria.module_main.activity.OpinionActivity
import com.renmeria.module_main.activity.UserCardActivity
import com.renmeria.module_main.activity.UserInfoActivity
import com.renmeria.module_main.activity.lost.activity.MyLostActivity
import com.renmeria.module_main.bean.DgutPayBean
import com.renmeria.module_main.bean.WeatherBean
import com.renmeria.module_main.bean.YwtbTaskBean
import com.renmeria.module_main.mvp.contract.MyContract
import com.renmeria.module_main.mvp.presenter.MyPresenter
import unnamed.BaseMvpFragment

/**
 * 我的
 */
class MyFragment :
    BaseMvpFragment<MyContract.Model, MyContract.View, MyContract.Presenter>(),
    MyContract.View {

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_my
    }

    override fun initView(view: View) {
        view.findViewById<View>(R.id.view_status_bar).layoutParams.height =
            BarUtils.getStatusBarHeight()
        // The launcher asks for the fingerprint when this is on.
        view.findViewById<SwitchCompat>(R.id.sw_zw).isChecked = SpUtils.biometric
    }

    override fun initEvent(view: View) {
        view.findViewById<View>(R.id.layout_user).singleClick {
            UserInfoActivity.start(requireContext())
        }
        view.findViewById<View>(R.id.txt_user_xgz).singleClick {
            UserCardActivity.start(requireContext())
        }
        // The three task rows open the same screen and differ only in the number passed: 0, 1 and
        // 2.
        view.findViewById<View>(R.id.layout_task_wait).singleClick {
            MyTaskActivity.start(requireContext(), 0)
        }
        view.findViewById<View>(R.id.layout_task_over).singleClick {
            MyTaskActivity.start(requireContext(), 1)
        }
        view.findViewById<View>(R.id.layout_task_apply).singleClick {
            MyTaskActivity.start(requireContext(), 2)
        }
        view.findViewById<View>(R.id.txt_lost).singleClick {
            MyLostActivity.start(requireContext())
        }
        view.findViewById<View>(R.id.layout_opinion).singleClick {
            OpinionActivity.start(requireContext())
        }
        view.findViewById<View>(R.id.txt_about).singleClick {
            AboutActivity.start(requireContext())
        }
        // Attached only in initEvent, after initView has set isChecked, so the initial value
        // doesn't trigger a write back to SpUtils.
        view.findViewById<SwitchCompat>(R.id.sw_zw).setOnCheckedChangeListener { _, isChecked ->
            SpUtils.biometric = isChecked
        }
        // Sign-in replaces every open screen.
        view.findViewById<View>(R.id.txt_logout).singleClick {
            SpUtils.logout()
            startActivity(
                Intent(requireContext(), LoginActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }

    override fun initData() {
        presenter.getUserInfo()
        presenter.getWeatherInfo()
        presenter.getWalletInfo()
        // Its answer arrives in getWaitTaskInfo below as a list, of which only the size is used.
        presenter.getWaitTaskInfo(1)
    }

    override fun createPresenter(): MyContract.Presenter {
        return MyPresenter()
    }

    override fun getUserInfo(data: UserInfoBean) {
        // Falls back to userName only when nickName is null; an empty nickName is still shown.
        requireView().findViewById<TextView>(R.id.txt_user_name).text = data.nickName ?: data.userName
        // A null deptName clears the line rather than showing null.
        requireView().findViewById<TextView>(R.id.txt_user_job).text = data.dept.deptName ?: ""
    }

    override fun getWeatherInfo(data: WeatherBean) {
        requireView().findViewById<TextView>(R.id.txt_weather_title).text = "${data.city} ${data.weather}"
        requireView().findViewById<TextView>(R.id.txt_weather_content1).text = data.temperature
        requireView().findViewById<TextView>(R.id.txt_weather_content2).text = data.tips
    }

    override fun getWeatherInfoError(msg: String) {
        // On failure only the title changes; the two content lines keep what they had.
        requireView().findViewById<TextView>(R.id.txt_weather_title).text = msg
    }

    /**
     * The balance is the first account's, in hundredths, as the pay code shows it.
     */
    override fun getWalletInfo(data: DgutPayBean) {
        // Example: accAmt 1234 shows 12.34 and 1000 shows 10.0, as a Double prints with at least
        // one decimal.
        requireView().findViewById<TextView>(R.id.txt_money).text =
            "${data.accList[0].accAmt.toDouble() / 100}"
    }

    override fun getWaitTaskInfo(data: List<YwtbTaskBean>) {
        val dot = requireView().findViewById<TextView>(R.id.txt_dot_wait)
        // Example: three tasks show a visible "3"; an empty list hides the badge.
        dot.text = "${data.size}"
        dot.visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
    }
}
