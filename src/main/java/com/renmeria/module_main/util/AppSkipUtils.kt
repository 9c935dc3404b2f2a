/*
 * Routes a tap on a home-screen app entry according to appClickType: to a web page, a WeChat mini
 * program, an in-app screen chosen by tag, or another installed app. The second skip overload
 * takes raw data and either opens a URL directly or parses JSON into a MainAppDTO and passes it to
 * the first overload. Every launch uses the current top activity, and callers reach the shared
 * object through instance.
 */
package com.renmeria.module_main.util

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.activity.ScheduleActivity
import com.renmeria.module_main.activity.StudentScoreActivity
import com.renmeria.module_main.activity.TeacherCheckActivity
import com.renmeria.module_main.activity.TsjyActivity
import com.renmeria.module_main.activity.lost.activity.LostActivity
import com.renmeria.module_main.activity.schedule.StudentScheduleActivity
import com.renmeria.module_main.activity.schedule.TeacherScheduleActivity
import com.renmeria.module_main.bean.MainBean
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlin.LazyThreadSafetyMode

class AppSkipUtils {
    /**
     * 跳转应用
     */
    fun skip(data: MainBean.MainAppDTO) {
        when (data.appClickType) {
            1 -> {
                // Type 1 hands appClickTag and id to the web view screen.
                WebViewActivity.startApp(
                    ActivityUtils.getTopActivity(),
                    data.appClickTag, data.id
                )
            }
            2 -> {
                val api = WXAPIFactory.createWXAPI(
                    ActivityUtils.getTopActivity(),
                    "YOUR_WX_APP_ID"
                )
                // Without WeChat installed, nothing is launched and only a toast is shown.
                if (!api.isWXAppInstalled) {
                    ToastUtils.showShort("此应用为微信小程序，请先安装微信")
                } else {
                    // For type 2, appClickTag must be a JSON object with appId and path keys;
                    // appId fills the request's userName, and the release build of the mini
                    // program is opened.
                    val userName = JsonUtils.getString(data.appClickTag, "appId")
                    val path = JsonUtils.getString(data.appClickTag, "path")
                    val req = WXLaunchMiniProgram.Req()
                    req.userName = userName // 填小程序原始id
                    req.path = path
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                    api.sendReq(req)
                }
            }
            3 -> {
                // Type 3 treats appClickTag as a plain key naming an in-app screen; an unknown key
                // only shows a toast.
                when (data.appClickTag) {
                    "tsjy" -> {
                        ActivityUtils.startActivity(TsjyActivity::class.java)
                    }
                    "cjcx" -> {
                        StudentScoreActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    "swzl" -> {
                        LostActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    "rcap" -> {
                        ScheduleActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    "xskb" -> {
                        StudentScheduleActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    "lskb" -> {
                        TeacherScheduleActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    "jzgkh" -> {
                        TeacherCheckActivity.start(
                            ActivityUtils.getTopActivity()
                        )
                    }
                    else -> {
                        ToastUtils.showShort("暂未开放，敬请期待！")
                    }
                }
            }
            4 -> {
                // Type 4 reads a package name from the android key of the appClickTag JSON.
                // getLaunchIntentForPackage returns null when that package is not installed or has
                // no launcher entry, and that case leads to the toast.
                val intent = ActivityUtils.getTopActivity().packageManager?.getLaunchIntentForPackage(
                    JsonUtils.getString(data.appClickTag, "android")
                )
                if (intent == null) {
                    ToastUtils.showShort("暂未安装该应用")
                } else {
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    /**
     * 跳转Url
     */
    fun skip(clickType: Int, data: String?) {
        // A null payload is ignored, and clickType values other than 1 and 3 also do nothing.
        if (data == null) {
            return
        }
        when (clickType) {
            1 -> {
                WebViewActivity.start(
                    ActivityUtils.getTopActivity(),
                    data
                )
            }
            3 -> {
                // The parsed object is routed by its own appClickType, not by the outer clickType
                // of 3.
                skip(GsonUtils.fromJson(data, MainBean.MainAppDTO::class.java))
            }
        }
    }

    companion object {
        /**
         * The object is created on first access under a lock, so every caller shares one instance.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppSkipUtils()
        }
    }
}
