/*
 * Lets the user publish or edit a lost-and-found notice made of a category, text and up to 9
 * images, then submits it to the server. The adapter's list mixes uploaded image URLs with a "0"
 * placeholder that renders as the add tile; it sits at the end whenever fewer than 9 images are
 * present. Picking photos compresses them, uploads them and prepends the returned URLs before the
 * placeholder. When the activity is opened with a LostBean, initData prefills the form, and add()
 * includes that bean's id. Submission runs only after the text, image and agreement checks in
 * initEvent pass.
 */
package com.renmeria.module_main.activity.lost.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.http.helper.RxHttpObserver
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.AgreementUtils
import com.renmeria.lib_common.provider.UploadFileUtils
import com.renmeria.lib_common.util.GlideEngine
import com.renmeria.lib_common.web.WebViewActivity
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.bean.LostBean
import com.renmeria.module_main.adapter.OpinionImgAdapter
import com.renmeria.module_main.api.ApiService
import com.en.httputil.helper.RxHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import unnamed.BaseMvpViewActivity
import unnamed.HttpManager
import java.io.File

/**
 * 寻物启事发布界面
 */
class LostAddActivity : BaseMvpViewActivity() {

    /**
     * Two entry points: without a bean the screen creates a new notice, and with a bean it edits
     * that notice, because getData() then returns non-null.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(
                Intent (
                    context,
                    LostAddActivity::class.java
                )
            )
        }

        fun start(context: Context, data: LostBean) {
            context.startActivity(
                Intent(context, LostAddActivity::class.java)
                    .putExtra("data", data)
            )
        }
    }

    override fun getActivityLayoutId() = R.layout.activity_lost_add

    private val mAdapter by lazy {
        OpinionImgAdapter()
    }

    /**
     * Selected category, either 1 (layout_function) or 2 (layout_project); swType() draws it and
     * add() sends it as "types".
     */
    private var type = 1

    /**
     * Read from the intent on every call rather than cached, so initData and add() see the same
     * bean, or null in create mode.
     */
    private fun getData(): LostBean? {
        return intent.getSerializableExtra("data") as LostBean?
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "发布"
        // Each tab handler returns early when its category is already selected, so swType() only
        // runs on an actual change.
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
        findViewById<LinearLayout>(R.id.layout_function).singleClick {
            if (type == 1){
                return@singleClick
            }
            type = 1
            swType()
        }
        findViewById<LinearLayout>(R.id.layout_project).singleClick {
            if (type == 2){
                return@singleClick
            }
            type = 2
            swType()
        }
        findViewById<RecyclerView>(R.id.rcy).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rcy).adapter = mAdapter
        // Starts with only the placeholder, so the grid shows a single add tile.
        mAdapter.setList(arrayListOf("0"))
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.img_clear) {
                mAdapter.removeAt(position)
                // the "0" add-placeholder was dropped only when all 9 slots were filled
                if (mAdapter.data.filter { it != "0" }.size == 8) {
                    mAdapter.addData("0")
                }
            }
        }
        // Any item click opens the picker, including clicks on existing images and not just on the
        // add tile.
        mAdapter.setOnItemClickListener { _, _, _ ->
            selectPhoto()
        }

        getData()?.let {
            type = it.types.toInt()
            swType()
            findViewById<AppCompatEditText>(R.id.edt_content).setText(it.content)
            // Stored images come as one comma-joined string, the same format add() builds; the
            // tile is appended only if fewer than 9 remain.
            mAdapter.setList(it.image.split(","))
            if (mAdapter.data.size < 9) {
                mAdapter.addData("0")
            }
        }
    }

    /**
     * Highlights the tab matching type and greys the other, setting the background and both text
     * colors for each tab.
     */
    private fun swType() {
        findViewById<LinearLayout>(R.id.layout_function).setBackgroundResource(if (type == 1) com.renmeria.lib_base_ui.R.drawable.shape_11a66a_r6 else com.renmeria.lib_base_ui.R.drawable.shape_5_f5f5f5)
        findViewById<LinearLayout>(R.id.layout_project).setBackgroundResource(if (type == 2) com.renmeria.lib_base_ui.R.drawable.shape_11a66a_r6 else com.renmeria.lib_base_ui.R.drawable.shape_5_f5f5f5)
        findViewById<TextView>(R.id.txt_function).setTextColor(resources.getColor(if (type == 1) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577))
        findViewById<TextView>(R.id.txt_function_min).setTextColor(resources.getColor(if (type == 1) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577))
        findViewById<TextView>(R.id.txt_project).setTextColor(resources.getColor(if (type == 2) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577))
        findViewById<TextView>(R.id.txt_project_min).setTextColor(resources.getColor(if (type == 2) R.color.color_11a66a else com.renmeria.lib_base_ui.R.color.color_737577))
    }

    private fun selectPhoto() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setCompressEngine(com.luck.picture.lib.engine.CompressFileEngine { _, source, call ->
                Luban.with(this@LostAddActivity).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(
                            source: String?,
                            compressFile: File?
                        ) {
                            call.onCallback(source, compressFile?.absolutePath)
                        }

                        override fun onError(source: String?, e: Throwable?) {
                            // Reporting null tells the picker no compressed file exists, so the
                            // upload below falls back to the original path.
                            call.onCallback(source, null)
                        }
                    }).launch()
            })
            .setMaxSelectNum(9 - mAdapter.data.filter { it != "0" }.size)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    result?.let { data ->
                        showLoadingDialog("上传中")
                        UploadFileUtils.instance
                            .uploadFileList(data.map {
                                it.compressPath ?: it.path
                            }) { list ->
                                dismissLoadingDialog()
                                if (list != null) {
                                    // The placeholder is assumed to be last; e.g. data [a, b, "0"]
                                    // with 7 new URLs gives 3 - 1 + 7 = 9, so the tile is removed
                                    // before the 7 are inserted at index 0, leaving 9 images.
                                    if (mAdapter.data.size - 1 + list.size >= 9) {
                                        mAdapter.removeAt(mAdapter.data.size - 1)
                                    }
                                    mAdapter.addData(0, list)
                                }
                            }
                    }
                }

                override fun onCancel() {}
            })
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun initEvent() {
        val builder = SpannableStringBuilder()
        val agreement = "《寻物启事/失物招领发布协议》"
        // The text starts with 《, so start is 0; the string is 15 characters long, so start + 15
        // covers the whole agreement text.
        val start = agreement.indexOf("《")
        builder.append(agreement)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Fetches the agreement by the key "agreement_lost" and opens its content in a web
                // view under the returned title.
                AgreementUtils.instance.getAgreementUrl("agreement_lost") { content, title ->
                    WebViewActivity.start(this@LostAddActivity, title, content)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(com.renmeria.lib_base_ui.R.color.color_11A66a)
                // Draws the link in the theme green without an underline.
                ds.isUnderlineText = false
            }
        }, start, start + 15, 0)

        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        findViewById<TextView>(R.id.txt_agreement).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.txt_agreement).setText(builder, TextView.BufferType.SPANNABLE)

        findViewById<TextView>(R.id.btn_submit).singleClick {
            // Checks run in order (non-blank text, at least one real image, agreement ticked) and
            // each stops at its own toast.
            if (findViewById<AppCompatEditText>(R.id.edt_content).text.toString().trim().isEmpty()) {
                showToast("请输入内容")
                return@singleClick
            }
            if (mAdapter.data.find { it != "0" } == null) {
                showToast("至少上传一张图片")
                return@singleClick
            }
            if (!findViewById<CheckBox>(R.id.cb).isChecked) {
                showToast("请勾选协议")
                return@singleClick
            }
            add()
        }
    }

    private fun add() {
        val map = hashMapOf<String, Any?>()
        map["types"] = type
        // The placeholder is filtered out, so only uploaded URLs are sent, comma-joined.
        map["image"] = mAdapter.data.filter { it != "0" }.joinToString(separator = ",")
        map["content"] = findViewById<AppCompatEditText>(R.id.edt_content).text.toString().trim()
        // An id is present only in edit mode; without one the request carries no id.
        getData()?.let {
            map["id"] = it.id
        }
        HttpManager.instance.createApi(ApiService::class.java)
            .saveLost(
                getBody(map)
            )
            .compose(RxHelper.io_main())
            .subscribe(object : RxHttpObserver<Any>(){
                // The observer drives the loading dialog; on success it shows the server message
                // and closes the screen, and on error it shows the message and keeps the form.
                override fun onLoadingStart() {
                    showLoadingDialog()
                }

                override fun onLoadingFinish() {
                    dismissLoadingDialog()
                }

                override fun onCompleted(msg: String?, entity: Any?) {
                    showToast(msg)
                    finish()
                }

                override fun onError(error: String?, code: Int?) {
                    showToast(error)
                }

            })
    }
}
