/*
 * Decides where the app goes at launch. initData fires two independent config requests, and only
 * the "gray_app" response, success or error, calls skip to pick the next screen. skip sends first
 * launches through the privacy popup to ReferralActivity, logged-in users to MainActivity directly
 * or through checkBiometric, and everyone else to LoginActivity. Every route ends with finish, so
 * this activity leaves the back stack. The festival type request is not awaited, so it may
 * complete after navigation has already happened.
 */
package com.renmeria.module_main

import android.os.Bundle
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.activity.LoginActivity
import com.renmeria.module_main.activity.MainActivity
import com.renmeria.module_main.api.ApiService
import com.renmeria.module_main.popup.PrivatePopup
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class LauncherActivity : BaseMvpViewActivity() {
    override fun getActivityLayoutId() = R.layout.activity_launcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {

        HttpManager.instance.createApi(ApiService::class.java).getConfigValue("gray_app")
            .compose(RxHelper.io_main()).subscribe(object : RxHttpObserver<String>() {
                override fun onCompleted(msg: String?, entity: String?) {
                    // Only the exact string "true" enables gray mode; null, "false" or "TRUE" all
                    // store false.
                    SpUtils.grayApp = entity == "true"
                    skip()
                }

                override fun onError(error: String?, errorCode: Int?) {
                    // Navigation still goes ahead on failure, and SpUtils.grayApp keeps whatever
                    // value it held before.
                    skip()
                }

                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }

            })


        HttpManager.instance.createApi(ApiService::class.java).getFestivalType()
            .compose(RxHelper.io_main()).subscribe(object : RxHttpObserver<String>() {
                override fun onCompleted(msg: String?, entity: String?) {
                    SpUtils.festivalType = entity!!
                }

                override fun onError(error: String?, errorCode: Int?) {

                }

                override fun onLoadingStart() {

                }

                override fun onLoadingFinish() {

                }

            })

    }

    private fun skip() {
        // Example: with firstApp false, a token of "abc" and biometric false, this leads to
        // MainActivity; the same with an empty token leads to LoginActivity.
        if (SpUtils.firstApp) {
            // Back presses and outside taps are disabled, so the popup closes only through
            // PrivatePopup's own controls. The lambda clears firstApp, so later launches skip this
            // branch.
            XPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                PrivatePopup(this) {
                    SpUtils.firstApp = false
                    ActivityUtils.startActivity(ReferralActivity::class.java)
                    finish()
                }).show()
        } else {
            if (SpUtils.token.isNotEmpty()) {

                if (SpUtils.biometric) {
                    checkBiometric()
                } else {
                    ActivityUtils.startActivity(MainActivity::class.java)
                    finish()
                }
            } else {
                ActivityUtils.startActivity(LoginActivity::class.java)
                finish()
            }
        }
    }


    private fun checkBiometric() {
        // The main executor delivers the callbacks on the UI thread, where starting activities and
        // finishing are allowed.
        val biometricPrompt = BiometricPrompt(this, ContextCompat.getMainExecutor(this),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Cancelling or failing the check falls back to password login
                    SpUtils.logout()
                    ActivityUtils.startActivity(LoginActivity::class.java)
                    finish()
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    ActivityUtils.startActivity(MainActivity::class.java)
                    finish()
                    super.onAuthenticationSucceeded(result)
                }
            })
        val promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle("安全验证")
            .setNegativeButtonText("使用密码登录")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    override fun initEvent() {

    }
}
