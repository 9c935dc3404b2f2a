/*
 * Shows a form for creating a new schedule entry or editing an existing one, and sends it to the
 * server. The edit variant of start() passes the schedule as JSON under "data" with "edit" set to
 * true. initData builds the five remind options and, in edit mode, fills the form from that JSON.
 * initEvent wires the time pickers, the user picker (its result arrives in onActivityResult and
 * replaces listUser) and the remind popup (which replaces listRemind). submit checks the fields,
 * builds a parameter map and calls add or edit(map), and both close the screen on success.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView

import com.bigkoo.pickerview.TimePickerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.bean.ScheduleBean
import com.renmeria.module_main.bean.ScheduleRemindBean
import com.renmeria.module_main.bean.ScheduleUserBean
import com.renmeria.module_main.popup.ScheduleRemindPopup
import com.en.httputil.helper.RxHelper
import com.google.gson.reflect.TypeToken
import com.lxj.xpopup.XPopup

import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class ScheduleAddActivity : BaseMvpViewActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScheduleAddActivity::class.java))
        }

        /**
         * Opens the screen in edit mode: isEdit reads the "edit" flag, and both edit() and
         * submit() parse the "data" JSON back into a ScheduleBean.
         */
        fun start(context: Context, data: ScheduleBean) {
            context.startActivity(
                Intent(
                    context,
                    ScheduleAddActivity::class.java
                ).putExtra("edit", true)
                    .putExtra("data", GsonUtils.toJson(data))
            )
        }
    }

    private fun isEdit(): Boolean {
        return intent.getBooleanExtra("edit", false)
    }

    /**
     * Holds the remind options with their check state and is handed to ScheduleRemindPopup. Each
     * item sits at index remindType - 1, as initData builds it, and edit() relies on that when it
     * marks saved items.
     */
    internal val listRemind = ArrayList<ScheduleRemindBean>()
    /**
     * Holds the selected users. It is sent as JSON to the selection screen, refilled from its
     * result, and posted as "userList" on submit.
     */
    private val listUser = ArrayList<ScheduleUserBean>()

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_schedule_add
    }

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height =
            BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text =
            if (isEdit()) "修改日程安排" else "新增日程安排"

        // The options are added in remindType order 1 to 5, so remindType 3 ends up at index 2;
        // the lookup by index in edit() depends on this order.
        listRemind.add(ScheduleRemindBean(1, "5分钟前"))
        listRemind.add(ScheduleRemindBean(2, "10分钟前"))
        listRemind.add(ScheduleRemindBean(3, "30分钟前"))
        listRemind.add(ScheduleRemindBean(4, "一小时前"))
        listRemind.add(ScheduleRemindBean(5, "一天前"))

        // edit() must run after the list above is filled, or its index lookups would find no
        // items.
        if (isEdit()) {
            edit()
        }
    }


    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<EditText>(R.id.edt_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Shows the current length against 200, for example "(12/200)"; edit() writes the same
            // format for loaded content.
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    findViewById<TextView>(R.id.txt_content_count).text =
                        "(${s.toString().length}/200)"
                }
            }
        })
        // Both time fields use setTime, which writes the picked value straight into the TextView
        // that was tapped.
        findViewById<TextView>(R.id.txt_start_time).singleClick {
            setTime(findViewById(R.id.txt_start_time))
        }
        findViewById<TextView>(R.id.txt_end_time).singleClick {
            setTime(findViewById(R.id.txt_end_time))
        }
        findViewById<TextView>(R.id.txt_sel_user).singleClick {
            // Passes the current selection as JSON under "data" with request code 1; the returned
            // list replaces listUser in onActivityResult.
            startActivityForResult(
                Intent(
                    this@ScheduleAddActivity,
                    ScheduleSelectUserActivity::class.java
                ).putExtra("data", GsonUtils.toJson(listUser)), 1
            )
        }
        // The switch only shows or hides the remind row; submit reads the switch itself to set
        // "remind" and to decide whether a remind choice is required.
        findViewById<Switch>(R.id.sw).setOnCheckedChangeListener { compoundButton, isChecked ->
            findViewById<RelativeLayout>(R.id.layout_sel_time).visibility =
                if (isChecked) View.VISIBLE else View.GONE
        }
        findViewById<TextView>(R.id.txt_remind).singleClick {
            XPopup.Builder(this@ScheduleAddActivity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(
                    ScheduleRemindPopup(
                        this@ScheduleAddActivity, listRemind
                    ) {
                        // The popup returns the full option list with new check states, and the
                        // list is refilled in place. The label joins the checked items with the
                        // default ", " separator, for example "5分钟前, 一天前".
                        listRemind.clear()
                        listRemind.addAll(it)
                        findViewById<TextView>(R.id.txt_remind).text =
                            listRemind.filter { it.isCheck }.joinToString { it.content }
                    }
                )
                .show()
        }
        findViewById<TextView>(R.id.btn_submit).singleClick {
            submit()
        }
    }

    /**
     * The picker shows year, month, day, hour and minute but no seconds. The result is formatted
     * as "yyyy-MM-dd HH:mm", the same pattern that edit() and submit() parse back.
     */
    private fun setTime(txt: TextView) {
        val pvTime = TimePickerView.Builder(this) { date: Date?, v: View? ->
            txt.text = TimeUtils.date2String(date, "yyyy-MM-dd HH:mm")
        }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setContentSize(18)
            .setTitleSize(20)
            .setTitleText("请选择时间")
            .setOutSideCancelable(true)
            .isCyclic(false)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(resources.getColor(R.color.color_11a66a))
            .setCancelColor(Color.GRAY)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)

        // Allows picking from now until 31 December 2080. A time picked now can still be in the
        // past by the time the user submits, which submit checks again.
        val start: Calendar = Calendar.getInstance()
        val end: Calendar = Calendar.getInstance()
        end.set(2080, Calendar.DECEMBER, 31)
        pvTime.setRangDate(start, end)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isDialog(false)
            .build().show()
    }

    /**
     * Parses any returned data as a list of users; the TypeToken keeps the generic element type
     * for Gson. Three users give "已选择3人", and an empty list leaves the label blank.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val type: Type = object : TypeToken<ArrayList<ScheduleUserBean>>() {}.type
            val list: ArrayList<ScheduleUserBean> =
                GsonUtils.fromJson<ArrayList<ScheduleUserBean>>(data.getStringExtra("data"), type)
            listUser.clear()
            listUser.addAll(list)
            findViewById<TextView>(R.id.txt_sel_user).text = "已选择${list.size}人"
            if (list.size == 0) {
                findViewById<TextView>(R.id.txt_sel_user).text = ""
            }
        }
    }

    private fun edit() {
        // Reads the same JSON that start() wrote. Only userId is copied into new ScheduleUserBean
        // objects for listUser.
        var bean = GsonUtils.fromJson(intent.getStringExtra("data"), ScheduleBean::class.java)
        findViewById<EditText>(R.id.edt_content).setText(bean.content)
        findViewById<TextView>(R.id.txt_content_count).text = "(${bean.content.length}/200)"
        findViewById<TextView>(R.id.txt_start_time).text = bean.startTime
        findViewById<TextView>(R.id.txt_end_time).text = bean.endTime
        findViewById<EditText>(R.id.edt_address).setText(bean.address)
        findViewById<TextView>(R.id.txt_sel_user).text = "已选择${bean.userList.size}人"
        if (bean.userList.size == 0) {
            findViewById<TextView>(R.id.txt_sel_user).text = ""
        }
        listUser.addAll(bean.userList.map {
            ScheduleUserBean().apply {
                userId = it.userId
            }
        })
        // For example, remindItem "1,5" checks indices 0 and 4, so the label becomes "5分钟前, 一天前".
        if (bean.remind == 1) {
            // remindItem holds comma-separated remind types, numbered from 1
            bean.remindItem.split(",").forEach {
                listRemind[it.toInt() - 1].isCheck = true
            }
            findViewById<TextView>(R.id.txt_remind).text =
                listRemind.filter { it.isCheck }.joinToString { it.content }
        }
        findViewById<Switch>(R.id.sw).isChecked = bean.remind == 1
        findViewById<RelativeLayout>(R.id.layout_sel_time).visibility =
            if (bean.remind == 1) View.VISIBLE else View.GONE
        // If the saved start time has already passed, the submit button is greyed out, disabled
        // and relabelled, so a schedule that has started cannot be changed; otherwise the button
        // reads "修改".
        if (TimeUtils.string2Date(
                findViewById<TextView>(R.id.txt_start_time).text.toString(),
                "yyyy-MM-dd HH:mm"
            ).time < System.currentTimeMillis()
        ) {
            findViewById<TextView>(R.id.btn_submit).setBackgroundResource(com.renmeria.lib_base_ui.R.drawable.shape_8_e8e8e8)
            findViewById<TextView>(R.id.btn_submit).isEnabled = false
            findViewById<TextView>(R.id.btn_submit).text = "日程已开始"
        } else {
            findViewById<TextView>(R.id.btn_submit).text = "修改"
        }

    }

    /**
     * Runs the checks in order, and the first failure shows a toast and returns. Start and end
     * times are parsed with the picker's pattern. A start equal to the end passes, and the remind
     * text is required only while the switch is on.
     */
    private fun submit() {
        if (findViewById<EditText>(R.id.edt_content).text.toString().trim().isEmpty()) {
            showToast("请输入日程安排任务")
            return
        }
        if (findViewById<TextView>(R.id.txt_start_time).text.toString().isEmpty()) {
            showToast("请选择开始时间")
            return
        }
        if (findViewById<TextView>(R.id.txt_end_time).text.toString().isEmpty()) {
            showToast("请选择结束时间")
            return
        }
        if (findViewById<EditText>(R.id.edt_address).text.toString().trim().isEmpty()) {
            showToast("请输入地点")
            return
        }
        if (TimeUtils.string2Date(
                findViewById<TextView>(R.id.txt_start_time).text.toString(),
                "yyyy-MM-dd HH:mm"
            ).time < System.currentTimeMillis()
        ) {
            showToast("开始时间不能小于当前时间")
            return
        }
        if (TimeUtils.string2Date(
                findViewById<TextView>(R.id.txt_start_time).text.toString(),
                "yyyy-MM-dd HH:mm"
            ).time >
            TimeUtils.string2Date(
                findViewById<TextView>(R.id.txt_end_time).text.toString(),
                "yyyy-MM-dd HH:mm"
            ).time
        ) {
            showToast("开始时间不能大于结束时间")
            return
        }
        if (findViewById<Switch>(R.id.sw).isChecked) {
            if (findViewById<TextView>(R.id.txt_remind).text.toString().isEmpty()) {
                showToast("请选择定时提醒时间")
                return
            }
        }
        var map = HashMap<String, Any>()
        map["content"] = findViewById<EditText>(R.id.edt_content).text.toString().trim()
        map["startTime"] = findViewById<TextView>(R.id.txt_start_time).text.toString()
        map["endTime"] = findViewById<TextView>(R.id.txt_end_time).text.toString()
        map["address"] = findViewById<EditText>(R.id.edt_address).text.toString()
        map["userList"] = listUser
        map["remind"] = if (findViewById<Switch>(R.id.sw).isChecked) 1 else 0
        // Joins the checked remindType values with "," (for example "1,5"), the format that edit()
        // splits. It is sent even when the switch is off.
        map["remindItem"] = listRemind.filter { it.isCheck }.joinToString(",") { it.remindType.toString() }
        if (isEdit()) {
            // The id is not shown on the form, so it is read again from the original intent JSON.
            map["id"] = GsonUtils.fromJson(intent.getStringExtra("data"), ScheduleBean::class.java).id
            edit(map)
        } else {
            add(map)
        }
    }

    /**
     * Posts the map through addSchedule on an IO thread, with results delivered on the main thread
     * via io_main. A loading dialog covers the request, and on success a toast is shown and the
     * screen closes.
     */
    private fun add(map: HashMap<String, Any>) {
        HttpManager.instance
            .createApi(ApiService::class.java)
            .addSchedule(getBody(map)).compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any?>() {
                override fun onLoadingStart() {
                    showLoadingDialog("新增中")
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: Any?) {
                    showToast("新增成功")
                    finish()
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error!!)
                }
            })
    }

    /**
     * Works the same way as add but calls editSchedule and uses edit wording in the dialog and
     * toast.
     */
    private fun edit(map: HashMap<String, Any>) {
        HttpManager.instance
            .createApi(ApiService::class.java)
            .editSchedule(getBody(map)).compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any?>() {
                override fun onLoadingStart() {
                    showLoadingDialog("修改中")
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: Any?) {
                    showToast("修改成功")
                    finish()
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error!!)
                }
            })
    }
}
