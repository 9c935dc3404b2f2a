/*
 * Uploads one or several local files as multipart form data through CommonApiService and passes
 * the server's returned URL or URL list to a callback. Both upload methods first turn each path
 * into a File via getFileByPath, which on Android Q and above resolves file: and content: URIs
 * through MediaStore queries. They then subscribe with an RxHttpObserver that shows a loading
 * popup while the request runs. The only shared state is the lazily created singleton, which holds
 * no fields.
 */
package com.renmeria.lib_common.provider

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_common.CommonApiService
import com.renmeria.lib_common.bean.FileBean
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

import java.io.File

import kotlin.LazyThreadSafetyMode

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.HttpManager

class UploadFileUtils {
    companion object {
        /**
         * Created once under a lock, so every caller gets the same instance.
         */
        val instance: UploadFileUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            UploadFileUtils()
        }
    }

    /**
     * Each call builds a new popup on whatever activity is on top at that moment.
     */
    private fun getLoading(): LoadingPopupView {
        return XPopup.Builder(ActivityUtils.getTopActivity()).asLoading()
    }

    /**
     * A path that cannot be resolved shows a toast and returns without calling onAction; otherwise
     * onAction receives only the url of the returned FileBean.
     */
    fun uploadFile(path: String, onAction: (path: String) -> Unit) {
        val mediaType = MediaType.parse("multipart/form-data")
        val file = getFileByPath(path)
        // An unresolved path leaves file null, which makes requestFile and then body null.
        val requestFile = file?.let { RequestBody.create(mediaType, it) }
        val body = requestFile?.let {
            // The part is sent under the field "file", named after the resolved File, so a
            // content: URI still gets a real filename.
            MultipartBody.Part.createFormData(
                "file",
                getFileByPath(path)!!.name,
                it
            )
        }
        if (body == null) {
            ToastUtils.showLong("读取文件失败")
            return
        }
        HttpManager.instance.createApi(CommonApiService::class.java)
            .fileUpload(body)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<FileBean?>() {
                // Initialised when the observer object is constructed, so the popup belongs to the
                // activity that was on top when the upload began.
                private val loading = getLoading()
                override fun onLoadingStart() {
                    loading.show()
                }

                override fun onLoadingFinish() {
                    loading.dismiss()
                }

                override fun onCompleted(msg: String?, entity: FileBean?) {
                    // A null entity ends the flow silently, and onAction is never called.
                    if (entity == null) return
                    onAction.invoke(entity.url!!)
                }

                // Unlike uploadFileList, the error path does not invoke onAction, so the caller
                // gets no signal beyond the toast.
                override fun onError(error: String?, code: Int?) {
                    ToastUtils.showLong(error)
                }
            })
    }

    /**
     * Every readable path becomes a part under the repeated field "files"; onAction receives the
     * server's list on success or null on failure.
     */
    fun uploadFileList(pathList: List<String>, onAction: (pathList: List<String>?) -> Unit) {
        val body = ArrayList<MultipartBody.Part>()
        pathList.forEach { path ->
            val mediaType = MediaType.parse("multipart/form-data")
            val file = getFileByPath(path)
            val requestFile = file?.let { RequestBody.create(mediaType, it) }
            val part = requestFile?.let {
                MultipartBody.Part.createFormData(
                    "files",
                    getFileByPath(path)!!.name,
                    it
                )
            }
            // Unreadable paths are dropped without notice, so the returned list need not line up
            // index by index with pathList.
            if (part != null) {
                body.add(part)
            }
        }
        // Only an all-unreadable list aborts, with null as on failure; one readable path out of
        // three still uploads that single file.
        if (body.size == 0) {
            ToastUtils.showLong("读取文件失败")
            onAction.invoke(null)
            return
        }
        HttpManager.instance.createApi(CommonApiService::class.java)
            .fileListUpload(body)
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<List<String>?>() {
                private val loading = getLoading()
                override fun onLoadingStart() {
                    loading.show()
                }

                override fun onLoadingFinish() {
                    loading.dismiss()
                }

                override fun onCompleted(msg: String?, entity: List<String>?) {
                    // A null entity triggers neither the success nor the null callback.
                    if (entity == null) return
                    onAction.invoke(entity)
                }

                override fun onError(error: String?, code: Int?) {
                    // The null callback runs before the toast is shown.
                    onAction.invoke(null)
                    ToastUtils.showLong(error)
                }
            })
    }


    /**
     * Below Android Q this delegates to FileUtils; from Q onward the string is parsed as a URI and
     * handled by its scheme. Any other scheme, including a bare path like "/sdcard/a.jpg" whose
     * scheme is null, falls through to File(filePath).
     */
    private fun getFileByPath(filePath: String): File? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return FileUtils.getFileByPath(filePath)
        } else {
            val uri: Uri = Uri.parse(filePath)
            var path: String? = null
            if ("file" == uri.scheme) { //手机内存目录的
                // The encoded path is decoded so that, for example, "%20" becomes a space before
                // it is matched against _data.
                path = uri.encodedPath
                if (path != null) {
                    path = Uri.decode(path)
                    val cr: ContentResolver =
                        ActivityUtils.getTopActivity().getContentResolver()
                    // the path is passed as a selection argument rather than concatenated into the query
                    val buff = StringBuffer()
                    // Builds the selection "(_data=?)".
                    buff.append("(").append("_data").append("=?").append(")")
                    val cur: Cursor? = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf<String>(MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA),
                        buff.toString(), arrayOf(path), null
                    )
                    var index = 0
                    var dataIdx = 0
                    cur?.let {
                        cur.moveToFirst()
                        // Walks every matching row, so the last row's _data wins; with no rows or
                        // a null cursor, path stays the decoded file: path.
                        while (!cur.isAfterLast) {
                            index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                            // set _id value
                            index = cur.getInt(index)
                            dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                            // set _data value
                            path = cur.getString(dataIdx)
                            cur.moveToNext()
                        }
                    }

                    cur?.close()
                    if (index != 0) {
                        val tempUri =
                            Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/" + index)
                        println("temp uri is :$tempUri")
                    }
                }
                // Null only when the URI has no path or MediaStore returned a null _data.
                return if (path != null) {
                    File(path)
                } else {
                    null
                }
            } else if ("content" == uri.scheme) {
                val proj = arrayOf<String?>(MediaStore.Files.FileColumns.DATA)
                val contentResolver = ActivityUtils.getTopActivity().contentResolver
                // Only the first row's DATA column is read; a null or empty cursor leaves path
                // null, so null is returned.
                val cursor: Cursor? = contentResolver.query(uri, proj, null, null, null)
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws IllegalArgumentException if the provider
                        // has no such column.
                        path = cursor.getString(cursor.getColumnIndexOrThrow(proj[0]))
                    }
                    cursor.close()
                }
                return if (path != null) {
                    File(path)
                } else {
                    null
                }
            }
            return File(filePath)
        }
    }


}
