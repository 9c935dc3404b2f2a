/*
 * Runs the sign-in screen: the login button checks the trimmed account and password, sends the
 * account with the password passed through RSAUtil.encrypt, and on success chains into a user-info
 * request. The two requests run in sequence, because getUserInfo is started only from login's
 * success callback, after the token is written to SpUtils. Stored user info then opens
 * MainActivity and closes this screen. The agreement line's two bracketed titles are clickable
 * spans that fetch a URL through AgreementUtils and open it in WebViewActivity.
 */
package com.renmeria.module_main.activity

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.ktx.singleExpandClick
import com.renmeria.lib_common.provider.AgreementUtils
import com.renmeria.lib_common.util.RSAUtil
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class LoginActivity : BaseMvpViewActivity() {

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initData() {
        // Sizes the placeholder view to the status bar height so content below it is not drawn
        // under the bar.
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
    }

    override fun initEvent() {
        findViewById<Button>(R.id.btn_login).singleClick {
            login()
        }

        findViewById<TextView>(R.id.txt_forget).singleExpandClick {

        }

        //协议文本，两处书名号内的文字可点击，通过SpannableStringBuilder
        val agreementText = "《用户协议》和《隐私政策》"
        val builder = SpannableStringBuilder()
        builder.append(agreementText)
        // The first and last 《 mark the two titles: in the 13-character text, indexOf gives 0 and
        // lastIndexOf gives 7, so the spans cover [0, 6) and [7, 13), each title being 6
        // characters with its brackets.
        val userAgreementStart = agreementText.indexOf("《")
        val privacyPolicyStart = agreementText.lastIndexOf("《")
        val userAgreementSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The key selects which agreement to fetch; the callback hands back its URL and
                // title, which open in the in-app web page.
                AgreementUtils.instance.getAgreementUrl("agreement_user") { serviceUrl, serviceTitle ->
                    WebViewActivity.start(this@LoginActivity, serviceTitle, serviceUrl)
                }
            }

            // super applies the default link styling first, then the color and underline are
            // overridden on top of it.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.renmeria.lib_base_ui.R.color.color_f5c400) //设置文本颜色
                ds.isUnderlineText = false //去掉下划线
            }

        }
        val privacyPolicySpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementUtils.instance.getAgreementUrl("agreement_private") { serviceUrl, serviceTitle ->
                    WebViewActivity.start(this@LoginActivity, serviceTitle, serviceUrl)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.renmeria.lib_base_ui.R.color.color_f5c400) //设置文本颜色
                ds.isUnderlineText = false //去掉下划线
            }

        }
        // The end index is exclusive, so start plus the bracketed title's length covers the whole
        // title including both brackets.
        builder.setSpan(userAgreementSpan, userAgreementStart, userAgreementStart + "《用户协议》".length, 0);
        builder.setSpan(privacyPolicySpan, privacyPolicyStart, privacyPolicyStart + "《隐私政策》".length, 0);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so
        // neither onClick would fire.
        findViewById<TextView>(R.id.txt_agreement).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.txt_agreement).setText(builder, TextView.BufferType.SPANNABLE)
    }


    private fun login() {
        // Whitespace-only input counts as empty and stops here with a toast and no request.
        if (findViewById<EditText>(R.id.edt_account).text.toString().trim().isEmpty()) {
            showToast("请输入账号")
            return
        }

        if (findViewById<EditText>(R.id.edt_password).text.toString().trim().isEmpty()) {
            showToast("请输入密码")
            return
        }

        val params = HashMap<String, String>()
        params["username"] = findViewById<EditText>(R.id.edt_account).text.toString().trim()
        // The password is trimmed before it is encrypted, so leading or trailing spaces never
        // reach the request, matching the emptiness check above.
        params["password"] = RSAUtil.encrypt(findViewById<EditText>(R.id.edt_password).text.toString().trim())

        HttpManager.instance.createApi(ApiService::class.java)
            .login(getBody(params))
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<String?>() {
                override fun onLoadingStart() {
                    showLoadingDialog("登录中")
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                // Only a non-null token is saved and leads on to getUserInfo; a null one leaves
                // the user on this screen.
                override fun onCompleted(msg: String?, entity: String?) {
                    entity?.let {
                        SpUtils.token = entity
                        getUserInfo()
                    }

                }

                override fun onError(error: String?, code: Int?) {
                }

            })
    }

    /**
     * Second step of sign-in, run after the token is saved; non-null user info is stored, then
     * MainActivity is opened and this activity finished so back navigation does not return to
     * login.
     */
    private fun getUserInfo() {
        HttpManager.instance.createApi(ApiService::class.java)
            .getUserInfo()
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<UserInfoBean?>() {
                override fun onLoadingStart() {
                    showLoadingDialog("获取用户信息")
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: UserInfoBean?) {
                    entity?.let {
                        SpUtils.userInfo = entity
                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()
                    }

                }

                override fun onError(error: String?, code: Int?) {
                }

            })
    }

}
