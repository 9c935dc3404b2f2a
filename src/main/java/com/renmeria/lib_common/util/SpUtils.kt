/*
 * Typed properties over the default SPUtils store: each getter reads and each setter writes
 * straight through, with nothing cached. Flags have fixed defaults (firstApp true, others false),
 * and user bean objects are stored as Gson JSON strings.
 */
package com.renmeria.lib_common.util

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.renmeria.lib_common.bean.DgutUserInfoBean
import com.renmeria.lib_common.bean.UserInfoBean

object SpUtils {

    /**
     * Fetched again on every access rather than held.
     */
    private val sp: SPUtils
        get() = SPUtils.getInstance()

    var newApk: Boolean
        get() = sp.getBoolean("newApk", false)
        set(b) {
            sp.put("newApk", b)
        }
    var firstApp: Boolean
        get() = sp.getBoolean("firstApp", true)
        set(b) {
            sp.put("firstApp", b)
        }
    var grayApp: Boolean
        get() = sp.getBoolean("grayApp", false)
        set(b) {
            sp.put("grayApp", b)
        }
    /**
     * The default is the string "0", not a number.
     */
    var festivalType: String
        get() = sp.getString("festivalType", "0")
        set(b) {
            sp.put("festivalType", b)
        }

    var dgutToken: String
        get() = sp.getString("dgutToken")
        set(token) {
            sp.put("dgutToken", token)
        }

    var token: String
        get() = sp.getString("token")
        set(token) {
            sp.put("token", token)
        }

    var biometric: Boolean
        get() = sp.getBoolean("biometric")
        set(b) {
            sp.put("biometric", b)
        }


    var userInfo: UserInfoBean?
        get() {
            // Clearing the bean stores "" rather than removing the key, so the stored value is
            // then empty and not missing.
            val string: String = sp.getString("userInfo") ?: return null
            return GsonUtils.fromJson(string, UserInfoBean::class.java)
        }
        set(userInfo) {
            if (null == userInfo) {
                sp.put("userInfo", "")
            } else {
                val string: String = GsonUtils.toJson(userInfo)
                sp.put("userInfo", string)
            }
        }

    /**
     * Clears both tokens, the biometric flag and userInfo, but leaves dgutUserInfo and the app
     * flags as they were.
     */
    fun logout(){
        token = ""
        dgutToken = ""
        biometric = false
        userInfo = null
    }

    var dgutUserInfo: DgutUserInfoBean?
        get() {
            val string: String = sp.getString("dgutUserInfo") ?: return null
            return GsonUtils.fromJson(string, DgutUserInfoBean::class.java)
        }
        set(userInfo) {
            if (null == userInfo) {
                sp.put("dgutUserInfo", "")
            } else {
                val string: String = GsonUtils.toJson(userInfo)
                sp.put("dgutUserInfo", string)
            }
        }

}
