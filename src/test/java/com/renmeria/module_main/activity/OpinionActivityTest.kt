/*
 * Robolectric tests of OpinionActivity's feedback form: picking and uploading pictures, deleting
 * them, submitting, and refusing empty input. pick taps the grid's add cell, checks that the
 * intent resolves to PictureSelector's activity and starts it. It then feeds the chosen files
 * straight into PictureSelector's result callback and waits for the upload to finish or fail. The
 * adapter's data holds the uploaded URLs followed by a "0" entry for the add cell while there is
 * room.
 */
package com.renmeria.module_main.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.OpinionImgAdapter
import com.talrirex.AppRun
import com.talrirex.AppTest
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The text of the latest toast; utilcode's ToastUtils shows it in its own view. */
private fun toastText(): String? = ShadowToast.getLatestToast()?.let { ShadowToast.getTextOfLatestToast()?.takeIf { t -> t.isNotEmpty() } ?: firstText(it.view) }

/**
 * Returns the first TextView text found depth-first, or null when there is none.
 */
private fun firstText(v: View?): String? = if (v is TextView) v.text.toString() else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstText(g.getChildAt(it)) } }

class OpinionActivityTest : AppTest() {
    private fun frame(a: OpinionActivity): RecyclerView {
        // Idles one second so the grid's cells are laid out before positions are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return a.findViewById(R.id.rcy)
    }

    private fun data(a: OpinionActivity) = (a.findViewById<RecyclerView>(R.id.rcy).adapter as OpinionImgAdapter).data

    /**
     * Taps the last cell, opens the gallery (PictureSelectorSupporterActivity) that the manifest resolves the started
     * intent to, then hands the picked files to the callback the app gave PictureSelector. PictureSelector drops a
     * second open within 600 ms of SystemClock, which Robolectric restarts per test, so its last time is cleared.
     */
    private fun pick(a: OpinionActivity, count: Int, file: (Int) -> String = { File(a.cacheDir, "p$it.png").apply { writeBytes(byteArrayOf(it.toByte())) }.path }): Int {
        // Setting the static field to 0 lets every pick in a test open the gallery.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val rcy = frame(a)
        // The last cell is the add cell, which opens the gallery.
        rcy.findViewHolderForAdapterPosition(rcy.adapter!!.itemCount - 1)!!.itemView.performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(PictureSelectorSupporterActivity::class.java.name, a.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        // Starting the resolved activity readies the selector config whose callback is read below.
        start(PictureSelectorSupporterActivity::class.java, intent)
        val config = SelectorProviders.getInstance().selectorConfig
        val before = data(a).size
        // Hands over count media. By default, item i is a one-byte file named p<i>.png in the
        // cache directory.
        config.onResultCallListener.onResult(ArrayList((1..count).map { i ->
            LocalMedia().apply { path = file(i) }
        }))
        // Waits until the grid has changed or the read-failure toast "读取文件失败" shows, and until no
        // loading dialog is left showing.
        assertTrue(AppRun.idleUntil { (data(a).size != before || toastText() == "读取文件失败") && ShadowDialog.getShownDialogs().none { it.isShowing } })
        return config.maxSelectNum
    }

    @Test
    fun feedbackUploadsPicturesThenSubmitsAndShowsSuccess() {
        signIn()
        val a = start(OpinionActivity::class.java)
        val files = AppRun.backend.table("files")
        val fileCount = synchronized(AppRun.backend) { files.size }
        a.findViewById<View>(R.id.layout_project).performClick()
        assertEquals(5, pick(a, 2))
        val urls = data(a).take(2)
        // After two uploads the grid holds the two URLs and then the "0" add cell.
        assertEquals(listOf("0"), data(a).drop(2))
        synchronized(AppRun.backend) {
            // Each upload adds a backend files row, and the URL is the host plus "dev-api" plus
            // that row's path.
            assertEquals(urls, files.drop(fileCount).map { AppRun.backend.host() + "dev-api" + it["path"] })
        }
        // Clearing the first picture leaves the second one and the add cell.
        frame(a).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_clear).performClick()
        assertEquals(listOf(urls[1], "0"), data(a))

        a.findViewById<EditText>(R.id.edt_content).setText(" 食堂排队太久 ")
        a.findViewById<EditText>(R.id.edt_phone).setText("13700000000")
        val opinions = AppRun.backend.table("opinions")
        val count = synchronized(AppRun.backend) { opinions.size }
        a.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(AppRun.idleUntil { synchronized(AppRun.backend) { opinions.size > count } })
        // The row is removed again so that the opinions table keeps its size for other tests.
        val row = synchronized(AppRun.backend) { opinions.last().also { opinions.remove(it) } }
        // The content is stored trimmed, and the image is the one picture left; userId 1 is the
        // signed-in user.
        assertEquals(listOf("2", "食堂排队太久", "13700000000", urls[1], "1"),
            listOf("opinionType", "content", "phone", "img", "userId").map { row[it].toString() })
        assertTrue(AppRun.idleUntil { a.isFinishing })
        val success = next()
        assertTrue(success is OpinionSuccessActivity)
        success.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(success.isFinishing)
    }

    @Test
    fun emptyContentIsRefusedAndTheGridHoldsFivePictures() {
        signIn()
        val a = start(OpinionActivity::class.java)
        val count = synchronized(AppRun.backend) { AppRun.backend.table("opinions").size }
        a.findViewById<EditText>(R.id.edt_content).setText("   ")
        a.findViewById<View>(R.id.btn_submit).performClick()
        AppRun.idleUntil(300) { false }
        // Whitespace-only content is refused with a toast, and nothing is stored.
        assertEquals("请输入反馈描述", toastText())
        assertEquals(count, synchronized(AppRun.backend) { AppRun.backend.table("opinions").size })

        // a picked file that cannot be read is told, and the upload's loading ends
        pick(a, 1) { "content://media/external/images/media/404" }
        // The failed file adds nothing, so the grid keeps only the add cell.
        assertEquals(listOf("0"), data(a))
        pick(a, 3)
        assertEquals(2, pick(a, 2))
        // Three pictures plus two fill all five slots, and the add cell is dropped.
        assertEquals(5, data(a).size)
        assertFalse(data(a).contains("0"))
        frame(a).findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.img_clear).performClick()
        // Deleting one picture from the full grid brings the add cell back: 4 pictures followed by
        // "0".
        assertEquals(listOf(4, "0"), listOf(data(a).size - 1, data(a).last()))
    }
}
