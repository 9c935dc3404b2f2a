/*
 * Shows the signed-in user's profile from the locally stored user info, and refreshes single
 * fields after the user edits them in a web page. initData fills the views once and wires the
 * avatar and phone rows to open WebViewActivity, setting a matching flag before each launch. When
 * the activity comes back to the foreground, onResume checks those flags and calls the matching
 * request: one updates the phone text, the other reloads the avatar. Each flag is cleared before
 * its request, so a later resume does not fetch again.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.renmeria.lib_common.bean.DgutUserInfoBean
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.glideLoad
import com.renmeria.lib_common.ktx.imageWatcher
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper

import okhttp3.MediaType
import okhttp3.RequestBody

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class UserInfoActivity: BaseMvpViewActivity() {

    override fun getActivityLayoutId() = R.layout.activity_user_info

    /**
     * Set by the phone row's click and consumed in onResume.
     */
    private var clickPhone = false
    /**
     * Set by the avatar row's click and consumed in onResume.
     */
    private var clickPhoto = false

    override fun initData() {
        findViewById<TextView>(R.id.tv_tab_title).text = "个人信息"
        // Sizes the spacer view to the status bar height so the custom title bar sits below it.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        // These two fields get a fixed placeholder here, and nothing in this class writes them
        // later.
        findViewById<TextView>(R.id.txt_mingzu).text = "未知"
        findViewById<TextView>(R.id.txt_jiguan).text = "未知"
        // When this is null, the profile fields and the avatar preview click are never set, but
        // the two row clicks below are still wired.
        val userInfo = SpUtils.userInfo
        if (userInfo != null) {
            // The avatar URL is ApiConstant.url, then "dev-api", then the stored avatar path, and
            // the default photo is used both while loading and on error.
            findViewById<ImageView>(R.id.img_photo).glideLoad(
                ApiConstant.url + "dev-api" + userInfo.avatar,
                com.renmeria.lib_base_ui.R.mipmap.img_default_photo,
                com.renmeria.lib_base_ui.R.mipmap.img_default_photo,
                true
            )
            findViewById<ImageView>(R.id.img_photo).singleClick {
                findViewById<ImageView>(R.id.img_photo).imageWatcher(ApiConstant.url + "dev-api" + userInfo.avatar)
            }
            findViewById<TextView>(R.id.txt_no).text = userInfo.userName
            findViewById<TextView>(R.id.txt_phone).text = userInfo.phonenumber
            findViewById<TextView>(R.id.txt_yuanxi).text = userInfo.dept.deptName ?: ""
            findViewById<TextView>(R.id.txt_name).text = userInfo.nickName
            // The sex string is parsed and used as an index into this array, so "1" gives the
            // second entry and "2" the third; index 0 shows an empty string.
            findViewById<TextView>(R.id.txt_sex).text = arrayOf("", "男", "女", "未知")[userInfo.sex.toInt()]
        }
        findViewById<LinearLayout>(R.id.layout_photo).singleClick {
            clickPhoto = true
            WebViewActivity.start(this, "https://auth.school.example/authserver/login?service=https://face.school.example:443/iam-gateway/ssoService/v1/third")
        }
        findViewById<LinearLayout>(R.id.layout_phone).singleClick {
            clickPhone = true
            WebViewActivity.start(this, "https://auth.school.example/personalInfo/personalMobile/index.html#/myPhoneIndex")
        }
    }

    override fun initEvent() {
    }

    /**
     * 从网页返回后刷新手机号或头像
     */
    override fun onResume() {
        super.onResume()
        // Each flag is reset before its request starts, so returning again without another tap
        // does not repeat the call.
        if (clickPhone) {
            clickPhone = false
            getDgutUserInfo()
        }
        if (clickPhoto) {
            clickPhoto = false
            getDgutUserFace()
        }
    }

    private fun getDgutUserInfo() {
        // The request body is a JSON object with one key, token, taken from SpUtils.dgutToken.
        val map: HashMap<String, String?> = HashMap()
        map["token"] = SpUtils.dgutToken
        val requestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(map)
        )
        HttpManager.instance.createApi(ApiService::class.java).getDgutUserInfo(requestBody)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<DgutUserInfoBean>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                // Errors are not handled here, so a failed request leaves the phone number shown
                // before.
                override fun onError(error: String?, code: Int?) {
                }

                override fun onCompleted(msg: String?, entity: DgutUserInfoBean?) {
                    // Only the phone text is updated; the cached userInfo is not changed here.
                    findViewById<TextView>(R.id.txt_phone).text = entity!!.telephoneNumber
                }
            })
    }

    /**
     * 获取头像
     */
    private fun getDgutUserFace() {
        HttpManager.instance.createApi(ApiService::class.java).getFaceUserInfo()
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<UserInfoBean>() {
                override fun onLoadingStart() {
                }

                override fun onLoadingFinish() {
                }

                override fun onError(error: String?, code: Int?) {
                }

                override fun onCompleted(msg: String?, entity: UserInfoBean?) {
                    // Uses the same URL scheme as initData.
                    findViewById<ImageView>(R.id.img_photo).glideLoad(
                        ApiConstant.url + "dev-api" + entity!!.avatar,
                        com.renmeria.lib_base_ui.R.mipmap.img_default_photo,
                        com.renmeria.lib_base_ui.R.mipmap.img_default_photo,
                        true
                    )
                    // The click is set again because the earlier listener captured the old avatar
                    // path, and without this the preview would show the previous image.
                    findViewById<ImageView>(R.id.img_photo).singleClick {
                        findViewById<ImageView>(R.id.img_photo).imageWatcher(ApiConstant.url + "dev-api" + entity.avatar)
                    }
                }
            })
    }

    companion object {
        /**
         * Starts the activity with no extras, because everything is read from SpUtils.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, UserInfoActivity::class.java))
        }
    }

}
