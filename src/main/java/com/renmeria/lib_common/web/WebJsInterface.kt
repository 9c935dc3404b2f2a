/*
 * Exposes methods to JavaScript in a WebView: reading the stored token and user name, dialling a
 * number, opening an image viewer, and saving a snapshot of the web root view to the gallery. The
 * token is handed out only while pageUrl begins with the API base URL. Saving takes the snapshot,
 * asks for storage permission, inserts a MediaStore row and writes a JPEG, with a toast or dialog
 * for each outcome.
 */
package com.renmeria.lib_common.web

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.activity.ImagerViewActivity
import com.renmeria.lib_common.bean.UserInfoBean
import com.renmeria.lib_common.http.api.ApiConstant
import com.renmeria.lib_common.util.SpUtils

class WebJsInterface(private val context: Context, private val webRootView: View) {
    /** The page now loading or loaded, set as each page starts. */
    @Volatile
    var pageUrl: String? = null

    /** Only pages of the app's own host get the token; any other page gets an empty string. */
    @JavascriptInterface
    fun getToken(): String {
        return if (pageUrl?.startsWith(ApiConstant.url) == true) SpUtils.dgutToken else ""
    }

    @JavascriptInterface
    fun callPhone(phone: String) {
        // Surrounding whitespace is trimmed; ACTION_DIAL only opens the dialer with the number
        // filled in and does not place the call.
        val phoneUrl = "tel:${phone.trim()}"
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(phoneUrl)
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun getUid(): String {
        val userInfo: UserInfoBean? = SpUtils.userInfo
        // Falls back to a fixed failure text when no user info is stored.
        return if (userInfo == null) "获取失败" else userInfo.userName
    }

    @JavascriptInterface
    fun openImage(currentImgUrl: String, imgUrlList: Array<String>) {
        ImagerViewActivity.start(context, currentImgUrl)
    }

    @JavascriptInterface
    fun downLoadImage() {
        webRootView.isDrawingCacheEnabled = true  //是否调用getDrawingCache获取绘制视图的Bitmap缓存
        val bitmap: Bitmap = Bitmap.createBitmap(webRootView.drawingCache)//返回一个Bitmap对象的也许正在缓存的形象在过去的时间是打开的,否则返回null在缓存是四处(如缓存是已禁用,或视图是 detached)
        checkPermission(bitmap)
        // The cache is switched off only after the copy is taken and the permission request is
        // launched; the save itself runs later in the permission callback.
        webRootView.isDrawingCacheEnabled = false
    }

    private fun checkPermission(bitmap: Bitmap) {
        // Asks for the STORAGE permission group; when the rationale hook fires, the request is
        // simply repeated.
        PermissionUtils.permission("STORAGE").callback(
            object : PermissionUtils.SimpleCallback {
                override fun onDenied() {
                    ToastUtils.showShort("权限被拒绝，保存失败")
                }

                override fun onGranted() {
                    saveBitmapFile(bitmap, "${System.currentTimeMillis()}.jpg")
                }
            }
        ).rationale { _, shouldRequest ->
            shouldRequest.again(true)
        }.request()
    }

    private fun saveBitmapFile(bitmap: Bitmap, fileName: String) {
        try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.TITLE, fileName)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // RELATIVE_PATH exists only from Android 10 (Q); on older versions no
                    // subfolder is set.
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/signImage")
                }
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            }
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            // A null uri means the insert failed; then nothing is written and no toast is shown.
            uri?.let {
                val outputStream = context.contentResolver.openOutputStream(it)
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
                    outputStream.flush()
                    outputStream.close()
                }
                // Shown even when no output stream could be opened.
                ToastUtils.showShort("保存成功")
            }
        } catch (e: Exception) {
            // Any exception from the insert or the write is shown in a dialog with its message.
            AlertDialog.Builder(context)
                .setTitle("图片保存失败")
                .setMessage(e.message)
                .setPositiveButton("确定", null)
                .show()
        }
    }
}
