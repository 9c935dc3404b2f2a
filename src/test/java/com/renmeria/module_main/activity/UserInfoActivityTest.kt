/*
 * Tests the profile and business-card screens for a student and a teacher account against the
 * backend's user rows. The profile shows the user's fields and avatar. Its phone and photo rows
 * open WebViewActivity pages, and after a pause and resume the profile must show values changed in
 * the backend meanwhile. The user row is edited in place under the backend lock and restored from
 * a copy in finally.
 */
package com.renmeria.module_main.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class UserInfoActivityTest : AppTest() {
    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** The URL Glide was last asked to load into the view. */
    private fun photo(a: android.app.Activity, id: Int) = a.findViewById<ImageView>(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()

    @Test
    fun profileShowsUserAndRefreshesPhoneAndPhotoAfterTheirPages() {
        signIn()
        // The controller is kept so the test can drive pause and resume later.
        val controller = Robolectric.buildActivity(UserInfoActivity::class.java).setup()
        val a = controller.get()
        assertEquals(listOf("李明", "男", "20230101", "计算机学院", "13800000001"),
            listOf(R.id.txt_name, R.id.txt_sex, R.id.txt_no, R.id.txt_yuanxi, R.id.txt_phone).map { text(a, it) })
        // The avatar path is loaded from the backend host under the dev-api prefix.
        assertTrue(photo(a, R.id.img_photo).contains(AppRun.backend.host() + "dev-api/profile/avatar/1.png"))

        val user = synchronized(AppRun.backend) { AppRun.backend.table("users").first { it["userName"] == "20230101" } }
        // The copy is taken before the phone and avatar are changed, so the finally block can put
        // the old values back.
        val saved = synchronized(AppRun.backend) { HashMap(user).also { user["phonenumber"] = "13811112222"; user["avatar"] = "/profile/avatar/3.png" } }
        try {
            // Each pair is a row to tap and a word its web page's content extra must contain.
            for ((id, page) in listOf(R.id.layout_phone to "personalMobile", R.id.layout_photo to "face")) {
                a.findViewById<View>(id).performClick()
                val web = shadowOf(a).nextStartedActivity
                assertEquals(WebViewActivity::class.java.name, web.component!!.className)
                assertTrue(web.getStringExtra("content")!!.contains(page))
                // After returning from the page, the profile is expected to load the user again.
                controller.pause().resume()
            }
            // Passes only once both the new phone and the new avatar path are shown.
            assertTrue(AppRun.idleUntil { text(a, R.id.txt_phone) == "13811112222" && photo(a, R.id.img_photo).contains("avatar/3.png") })
        } finally {
            synchronized(AppRun.backend) { user.putAll(saved) }
        }
        // A student account shows the student job label on its card.
        val card = start(UserCardActivity::class.java)
        assertEquals("学生", text(card, R.id.txt_job))
    }

    @Test
    fun teacherShowsSexWordAndCard() {
        signIn("T2001")
        // The teacher account's sex is shown as a word.
        assertEquals("女", text(start(UserInfoActivity::class.java), R.id.txt_sex))
        val card = start(UserCardActivity::class.java)
        assertEquals(listOf("王芳", "教师", "工号：T2001", "部门：计算机学院"),
            listOf(R.id.txt_name, R.id.txt_job, R.id.txt_no, R.id.txt_dept).map { text(card, it) })
        assertTrue(photo(card, R.id.img_photo).contains("dev-api/profile/avatar/2.png"))
        // The close button finishes the card screen.
        card.findViewById<View>(R.id.img_close).performClick()
        assertTrue(card.isFinishing)
    }
}
