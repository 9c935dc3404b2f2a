/*
 * Collects a feedback form of one of two categories, free text, a phone field and up to five
 * uploaded images, and posts it, moving to a success screen when the post completes. The adapter
 * holds the image grid as a list of strings where "0" is a placeholder entry and each other entry
 * is a value returned by the upload; the picker limit, removal and submit all count images by
 * filtering out "0". The category lives in type, which the two option rows set and swType
 * restyles. submit reads type and the images only when it builds the request.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.UploadFileUtils
import com.renmeria.lib_common.util.GlideEngine
import com.renmeria.module_main.R
import com.renmeria.module_main.adapter.OpinionImgAdapter
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager
import java.io.File

class OpinionActivity : BaseMvpViewActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OpinionActivity::class.java))
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_opinion
    }

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        // The grid has four columns.
        findViewById<RecyclerView>(R.id.rcy).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        // The list starts with only the placeholder, so the grid shows a single tile.
        mAdapter.setList(arrayListOf("0"))
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_clear) {
                mAdapter.removeAt(position)
                // Removing one image from a full set of five, where the placeholder had been
                // dropped, leaves four, so the placeholder is appended again. With fewer images
                // the placeholder is still present and nothing is added.
                if (mAdapter.data.filter { it != "0" }.size == 4) {
                    mAdapter.addData("0")
                }
            }
        }
        // Tapping any tile, image or placeholder, opens the picker.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            selectPhoto()
        }

        findViewById<LinearLayout>(R.id.layout_function).singleClick {
            // Tapping the category that is already selected returns early and skips restyling.
            if (type == 1) {
                return@singleClick
            }
            type = 1
            swType()
        }
        //项目建设类意见
        findViewById<LinearLayout>(R.id.layout_project).singleClick {
            if (type == 2) {
                return@singleClick
            }
            type = 2
            swType()
        }
    }

    /**
     * Highlights the row and both labels of the selected category and greys out the other
     * category, driven only by type being 1 or 2.
     */
    private fun swType() {
        findViewById<LinearLayout>(R.id.layout_function).setBackgroundResource(if (type == 1) com.renmeria.lib_base_ui.R.drawable.shape_11a66a_r6 else com.renmeria.lib_base_ui.R.drawable.shape_5_f5f5f5)
        findViewById<LinearLayout>(R.id.layout_project).setBackgroundResource(if (type == 2) com.renmeria.lib_base_ui.R.drawable.shape_11a66a_r6 else com.renmeria.lib_base_ui.R.drawable.shape_5_f5f5f5)
        findViewById<TextView>(R.id.txt_function).setTextColor(
            resources.getColor(
                if (type == 1) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577
            )
        )
        findViewById<TextView>(R.id.txt_function_min).setTextColor(
            resources.getColor(
                if (type == 1) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577
            )
        )
        findViewById<TextView>(R.id.txt_project).setTextColor(
            resources.getColor(
                if (type == 2) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577
            )
        )
        findViewById<TextView>(R.id.txt_project_min).setTextColor(
            resources.getColor(
                if (type == 2) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577
            )
        )

    }

    private fun selectPhoto() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(this)
                    .load(source)
                    .ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(s: String?, file: File?) {
                            call.onCallback(s, file?.absolutePath)
                        }

                        override fun onError(s: String?, e: Throwable?) {
                            // A failed compression reports no compressed path, so onResult falls
                            // back to the original path through compressPath ?: path.
                            call.onCallback(s, null)
                        }
                    }).launch()
            })
            .setMaxSelectNum(5 - mAdapter.data.filter { it != "0" }.size)
            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                override fun onResult(result: java.util.ArrayList<LocalMedia?>?) {
                    result?.let {
                        showLoadingDialog("上传中")
                        // The paths are uploaded as one batch under a loading dialog. The dialog
                        // is dismissed even when the upload returns null, and in that case nothing
                        // is added.
                        UploadFileUtils.instance.uploadFileList(it.mapNotNull { it?.compressPath?:it?.path }) {
                            dismissLoadingDialog()
                            it?.let {
                                // data.size - 1 treats the last entry as the placeholder. If the
                                // new total reaches five, the placeholder is removed. For example,
                                // [a, b, "0"] plus three uploads gives 2 + 3 = 5, so the list
                                // becomes the three new entries followed by a and b.
                                if (mAdapter.data.size - 1 + it.size >= 5) {
                                    mAdapter.removeAt(mAdapter.data.size - 1)
                                }
                                // New entries go in at the front, so a kept placeholder stays
                                // last, where the check above expects it.
                                mAdapter.addData(0, it)
                            }
                        }
                    }
                }

                override fun onCancel() {

                }
            })
    }

    private var type = 1//1.机关运行类意见 2. 项目建设类意见
    internal val mAdapter by lazy { OpinionImgAdapter() }
    override fun initEvent() {
        findViewById<Button>(R.id.btn_submit).singleClick {
            submit()
        }
    }

    private fun submit() {
        // The content is required after trimming. The phone is optional and is sent untrimmed.
        if (findViewById<AppCompatEditText>(R.id.edt_content).text.toString().trim().isEmpty()) {
            showToast("请输入反馈描述")
            return
        }
        val map = HashMap<String, Any>()
        map["opinionType"] = type
        map["content"] = findViewById<AppCompatEditText>(R.id.edt_content).text.toString().trim()
        // The images go as one comma-joined string without the placeholder, or an empty string
        // when none were added.
        map["img"] = mAdapter.data.filter { it != "0" }.joinToString(",")
        map["phone"] = findViewById<AppCompatEditText>(R.id.edt_phone).text.toString()

        // The map is wrapped by getBody before posting, and the loading dialog spans the request
        // through onLoadingStart and onLoadingFinish.
        HttpManager.instance.createApi(ApiService::class.java)
            .submitOpinion(getBody(map)).compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any>() {
                override fun onLoadingStart() {
                    showLoadingDialog("提交中")
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: Any?) {
                    // Finishing after opening the success screen removes the form from the back
                    // stack.
                    OpinionSuccessActivity.start(this@OpinionActivity)
                    finish()
                }

                // On error the form stays open with its input intact, so the user can submit
                // again.
                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                }

            })

    }

}
