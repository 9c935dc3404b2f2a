/*
 * Shows the signed-in user's card, filled from the user info stored through SpUtils: name, a role
 * label, staff number, department and avatar. If no user info is stored, the views keep whatever
 * the layout sets.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.renmeria.module_main.R
import unnamed.BaseMvpViewActivity

class UserCardActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserCardActivity::class.java))
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_user_card
    }

    override fun initData() {
        findViewById<ImageView>(R.id.img_close).singleClick {
            finish()
        }
        val userInfo = SpUtils.userInfo
        // Without stored user info nothing is filled in, and only the close button works.
        if (userInfo != null) {
            findViewById<TextView>(R.id.txt_name).text = userInfo.nickName
            // A missing user type is labelled as an outside-school person.
            if (userInfo.userType == null) {
                findViewById<TextView>(R.id.txt_job).text = "校外人员"
            } else {
                // user types 21..29 are students
                if (21 <= userInfo.userType!! && userInfo.userType!! < 30) {
                    findViewById<TextView>(R.id.txt_job).text = "学生"
                } else {
                    // Every other non-null type, below 21 or 30 and above, is shown as a teacher.
                    findViewById<TextView>(R.id.txt_job).text = "教师"
                }
            }
            findViewById<TextView>(R.id.txt_no).text = "工号：" + userInfo.userName
            findViewById<TextView>(R.id.txt_dept).text = "部门：" + userInfo.dept.deptName
            // The avatar URL is the base URL, then "dev-api", then the stored avatar path, joined
            // with no separator in between.
            Glide.with(this).load(ApiConstant.url + "dev-api" + userInfo.avatar)
                .into(findViewById<ImageView>(R.id.img_photo))
        }
    }

    override fun initEvent() {
    }
}
