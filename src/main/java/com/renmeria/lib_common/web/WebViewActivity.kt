/*
 * Hosts an smtt WebView that shows either inline HTML or a URL, chosen from intent extras that the
 * companion start methods set. initView reads the extras and picks the load type, then creates the
 * WebView 10 ms later inside flWebView; initX5WebView then wires the clients, settings and the
 * "APP" JS bridge, and loads the content. The webview field stays null until that deferred step
 * runs, so handlers that use webview!! assume it already exists. In the page, http links load in
 * the same view and tel: links go through a permission check to a call. File chooser requests pass
 * through a storage permission check to a system picker, whose result returns in onActivityResult
 * through stored callbacks. For type "app", the activity also posts the saved token to tokenOut.
 */
package com.renmeria.lib_common.web

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_base_ui.R as BaseUiR
import com.renmeria.lib_common.R
import com.renmeria.lib_common.http.api.ApiService
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.util.SpUtils
import com.en.httputil.helper.RxHelper
import com.lxj.xpopup.XPopup
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import okhttp3.MediaType
import okhttp3.RequestBody

import unnamed.BaseMvpViewActivity
import unnamed.HttpManager

class WebViewActivity : BaseMvpViewActivity() {

    companion object {
        /**
         * Sets type "html", which only affects text zoom in initX5WebView; the load type itself is
         * still chosen from the content prefix in initView.
         */
        fun start(context: Context, title: String, html: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("content", html)
                    .putExtra("type", "html")
            )
        }

        /**
         * No title extra is set, so mTitle is null and onReceivedTitle fills the header from the
         * page title instead.
         */
        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("content", url)
                    .putExtra("type", "url")
            )
        }

        /**
         * Type "app" makes initView send the token request and show the more button, and appId is
         * later handed to WebUtilPopup.
         */
        fun startApp(context: Context, url: String, appId: Int) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra("content", url)
                    .putExtra("type", "app")
                    .putExtra("appId", appId)
            )
        }
    }

    /**
     * mTitle is read once, lazily; the other three are getters that read the intent again on every
     * access, and appId falls back to 0.
     */
    private val mTitle    by lazy { intent.getStringExtra("title") }
    private val mLoadContent get() = intent.getStringExtra("content")
    private val type      get() = intent.getStringExtra("type")
    private val appId     get() = intent.getIntExtra("appId", 0)

    /**
     * Values for mLoadType: HTML goes through loadDataWithBaseURL and URL goes through loadUrl.
     */
    private val LOAD_TYPE_HTML = 0
    private val LOAD_TYPE_URL  = 1

    private var webview: WebView? = null
    /**
     * Built on first use, which is addJavascriptInterface in initX5WebView, so findViewById runs
     * after the layout is set. Its pageUrl is kept in step with the page being loaded.
     */
    private val jsInterface by lazy { WebJsInterface(this, findViewById(R.id.flWebView)) }
    private var mLoadType = LOAD_TYPE_URL

    /**
     * The array form is stored by onShowFileChooser and the single form by openFileChooser. The
     * denial path and onActivityResult choose which one to answer by SDK level, not by which one
     * was set.
     */
    private var mUploadFileCallback: ValueCallback<Uri>? = null
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Matched in onActivityResult to recognise the picker started by chooseFile.
     */
    private val CHOOSE_FILE_REQUEST_CODE = 0x0c

    override fun getActivityLayoutId() = R.layout.activity_web_view

    override fun initView() {
        super.initView()
        // Runs before the UI is set up; DgutUserInfoObserver discards whatever comes back.
        if (type == "app") getDgutUserInfo()
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.WHITE)
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = mTitle
        if (type == "app" || type == "url") {
            findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE
        }
        mLoadType = if (mLoadContent!!.startsWith("http")) LOAD_TYPE_URL else LOAD_TYPE_HTML
        // The WebView is built in code after a 10 ms post, so until then webview is null;
        // onBackPressed, onKeyDown and the lifecycle methods use ?. for that window.
        findViewById<FrameLayout>(R.id.flWebView).postDelayed({
            webview = WebView(mContext)
            findViewById<FrameLayout>(R.id.flWebView).addView(webview,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
            initX5WebView()
        }, 10)
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // These bottom arrows are only enabled while showBottomStatus finds history in that
        // direction.
        findViewById<ImageView>(R.id.iv_bottom_back).singleClick {
            webview!!.goBack()
        }
        findViewById<ImageView>(R.id.iv_bottom_go).singleClick {
            webview!!.goForward()
        }
        findViewById<ImageView>(R.id.iv_more).singleClick {
            // Passes the original content extra, not the page currently shown, and appId, which is
            // 0 unless the activity was started as an app.
            XPopup.Builder(this).asCustom(WebUtilPopup(this, appId, mLoadContent!!)).show()
        }
    }

    override fun initData() {}

    override fun onBackPressed() {
        // Steps back through page history first and closes the activity only when there is none.
        if (webview?.canGoBack() == true) webview!!.goBack() else finish()
    }

    /**
     * Called on every progress change, so the arrows follow the history as pages load. Each arrow
     * is disabled and shown with its "no" icon when there is nothing in that direction.
     */
    private fun showBottomStatus() {
        val view = webview!!
        if (!view.canGoBack()) {
            findViewById<ImageView>(R.id.iv_bottom_back).apply {
                isEnabled = false
                setImageResource(BaseUiR.mipmap.ic_web_back_no)
            }
        } else {
            findViewById<ImageView>(R.id.iv_bottom_back).apply {
                isEnabled = true
                setImageResource(BaseUiR.mipmap.ic_web_back_yes)
            }
        }
        if (!view.canGoForward()) {
            findViewById<ImageView>(R.id.iv_bottom_go).apply {
                isEnabled = false
                setImageResource(BaseUiR.mipmap.ic_web_go_no)
            }
        } else {
            findViewById<ImageView>(R.id.iv_bottom_go).apply {
                isEnabled = true
                setImageResource(BaseUiR.mipmap.ic_web_go_yes)
            }
        }
    }

    private fun initX5WebView() {
        webview!!.webViewClient = object : WebViewClient() {
            // http and https links load in this same view and return true to stop the default
            // handling. tel: links pass the whole "tel:123" string to callPhone, and
            // CallPhoneCallback parses that as the call URI. Other schemes fall through to the
            // default.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, url)
                return if (url.startsWith("http")) {
                    view?.loadUrl(url); true
                } else if (url.startsWith("tel:")) {
                    callPhone(url); true
                } else {
                    super.shouldOverrideUrlLoading(view, url)
                }
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Updated when a page starts rather than when it finishes, so the bridge already
                // sees the new URL while the page loads.
                jsInterface.pageUrl = url
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every load, because each new page has its own img elements that need
                // handlers.
                addImageClickListener()
            }
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancels on every SSL error, so a page with a certificate problem is not shown.
                handler?.cancel()
            }
        }
        findViewById<ProgressBar>(R.id.progress).progressTintList =
            ColorStateList.valueOf(resources.getColor(BaseUiR.color.color_11a66a))
        webview!!.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                showBottomStatus()
                // At 100 the bar hides; any other value shows it again with that value. For
                // example, a reload that reports 10 makes it visible again.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                } else {
                    findViewById<ProgressBar>(R.id.progress).progress = newProgress
                    findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
                }
            }
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is used only when no title extra was given. An empty title, or
                // one starting with http such as a bare URL, clears the header instead.
                if (TextUtils.isEmpty(mTitle)) {
                    if (TextUtils.isEmpty(title)) {
                        findViewById<TextView>(R.id.tv_tab_title).text = ""
                    } else {
                        if (title!!.startsWith("http")) {
                            findViewById<TextView>(R.id.tv_tab_title).text = ""
                        } else {
                            findViewById<TextView>(R.id.tv_tab_title).text = title
                        }
                    }
                }
            }

            override fun onShowFileChooser(
                view: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Keeps the callback for onActivityResult and returns true so the WebView waits
                // for an answer.
                mFilePathCallback = filePathCallback
                chooseFile()
                return true
            }

            override fun openFileChooser(
                uploadFile: ValueCallback<Uri>?,
                acceptType: String?,
                captureType: String?
            ) {
                // The single-Uri chooser entry point; its callback is answered below LOLLIPOP.
                mUploadFileCallback = uploadFile
                chooseFile()
            }
        }
        webview!!.setHorizontalScrollBarEnabled(false)
        webview!!.settings.apply {
            setDisplayZoomControls(false)
            allowFileAccess = true
            setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
            setSupportZoom(true)
            builtInZoomControls = true
            // Inline HTML is shown at 200 percent text size, and URLs and apps at 100.
            textZoom = if (type == "html") 200 else 100
            useWideViewPort = true
            setSupportMultipleWindows(false)
            loadWithOverviewMode = true
            setAppCacheEnabled(true)
            databaseEnabled = true
            setAppCacheMaxSize(Long.MAX_VALUE)
            setAppCachePath(getDir("appcache", MODE_PRIVATE).path)
            domStorageEnabled = true
            setJavaScriptEnabled(true)
            setGeolocationEnabled(true)
            allowFileAccess = true //设置可以访问文件
            setDatabasePath(getDir("databases", MODE_PRIVATE).path)
            setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).path)
            pluginState = WebSettings.PluginState.ON_DEMAND
        }
        // Page scripts reach the bridge as window.APP, which the script injected by
        // addImageClickListener calls.
        webview!!.addJavascriptInterface(jsInterface, "APP")
        if (mLoadType == LOAD_TYPE_HTML) {
            // A null base URL means relative links inside the HTML string have nothing to resolve
            // against.
            webview!!.loadDataWithBaseURL(null, mLoadContent!!, "text/html", "utf-8", null)
        } else {
            if (TextUtils.isEmpty(mLoadContent)) {
                webview!!.loadUrl("https://www.baidu.com")
            } else {
                webview!!.loadUrl(mLoadContent)
            }
        }
    }

    private fun callPhone(phone: String) {
        // Asks for the PHONE permission group. The rationale always asks again, then
        // CallPhoneCallback either dials or shows a toast.
        PermissionUtils.permission("PHONE").callback(CallPhoneCallback(phone, this)).rationale { _, shouldRequest ->
            shouldRequest.again(true)
        }.request()
    }

    private fun chooseFile() {
        // On grant, opens a system picker for any openable file type. On denial, the pending
        // WebView callback receives null so the page's chooser is released.
        PermissionUtils.permission("STORAGE").callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                startActivityForResult(i, CHOOSE_FILE_REQUEST_CODE)
            }

            override fun onDenied() {
                ToastUtils.showShort("权限被拒绝")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) mFilePathCallback?.onReceiveValue(null)
                else mUploadFileCallback?.onReceiveValue(null)
            }
        }).rationale { _, shouldRequest ->
            shouldRequest.again(true)
        }.request()
    }

    // Make every image on the page call window.APP.openImage with its src and the list of all image srcs
    private fun addImageClickListener() {
        // A javascript: URL runs the script inside the current page. array holds every img src in
        // document order, and each click passes its own src plus that whole list.
        webview!!.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                " var array=new Array(); " +
                " for(var j=0;j<objs.length;j++){ array[j]=objs[j].src; }" +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "   objs[i].onclick=function() " +
                "     { " +
                "         window.APP.openImage(this.src,array); " +
                "     } " +
                " }" +
                "})()")
    }

    /**
     * On success the picked URI is sent as a one-element array (LOLLIPOP and up) or as a single
     * Uri. On cancel or no data, null is sent so the page can open the chooser again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CHOOSE_FILE_REQUEST_CODE) {
                val result = data.data
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mFilePathCallback!!.onReceiveValue(arrayOf(result!!))
                } else {
                    mUploadFileCallback!!.onReceiveValue(result)
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mFilePathCallback != null) {
                    mFilePathCallback!!.onReceiveValue(null)
                }
            } else {
                if (mUploadFileCallback != null) {
                    mUploadFileCallback!!.onReceiveValue(null)
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back goes through the web history when it has any; otherwise the key goes to the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK && webview?.canGoBack() == true) {
            webview!!.goBack(); true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // Lets the WebView resume its own work; ?. covers the time before it is created.
        webview?.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the WebView's own work together with the activity.
        webview?.onPause()
    }

    override fun onDestroy() {
        // Clears the pending callbacks, destroys the WebView and empties its container before
        // super.onDestroy.
        mUploadFileCallback = null
        mFilePathCallback = null
        if (webview != null) {
            webview!!.removeAllViews()
            webview!!.destroy()
        }
        findViewById<FrameLayout>(R.id.flWebView).removeAllViews()
        super.onDestroy()
    }

    private fun getDgutUserInfo() {
        // Sends the stored token as a one-field JSON object to tokenOut, with RxHelper.io_main
        // setting the threads.
        val hashMap: HashMap<String, Any?> = HashMap()
        hashMap["token"] = SpUtils.dgutToken
        val json = GsonUtils.toJson(hashMap)
        val requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
        HttpManager.instance.createApi(ApiService::class.java)
            .tokenOut(requestBody)
            .compose(RxHelper.io_main())
            .subscribe(DgutUserInfoObserver())
    }
}
