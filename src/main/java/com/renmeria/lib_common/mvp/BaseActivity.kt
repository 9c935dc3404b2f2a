/*
 * A base activity that sets up the window and then runs subclass setup in a fixed order:
 * beforeSetContentView, the layout from getActivityLayoutId, then initView, initData and
 * initEvent. Besides that flow, it resets the resource configuration on every getResources call.
 * It hides the soft keyboard when a touch starts outside the focused EditText. It also adds
 * transition animations to startActivityForResult and finish.
 */
package com.renmeria.lib_common.mvp

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.renmeria.lib_base_ui.R
import com.renmeria.lib_common.util.SpUtils
import okhttp3.MediaType
import okhttp3.RequestBody

abstract class BaseActivity : AppCompatActivity() {

    protected lateinit var mContext: Context
    protected var mSavedInstanceState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When SpUtils.grayApp is set, a zero-saturation color matrix applied through a hardware
        // layer on the decor view draws the whole window in grayscale.
        if (SpUtils.grayApp) {
            val paint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(colorMatrix)
            paint.setColorFilter(filter)
            window.decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.transparentStatusBar(this)
        window.setBackgroundDrawableResource(R.color.color_fafafa)

        mSavedInstanceState = savedInstanceState
        // This is assigned before the hooks below run, so subclass code in beforeSetContentView or
        // the init methods can read mContext; reading this lateinit field any earlier would throw.
        mContext = this

        beforeSetContentView()

        setContentView(getActivityLayoutId())

        afterSetContentView()

    }

    protected abstract fun getActivityLayoutId(): Int

    open fun beforeSetContentView() {}

    /**
     * A subclass that overrides this without calling super skips initView, initData and initEvent.
     */
    open fun afterSetContentView() {
        initView()
        initData()
        initEvent()
    }

    /**
     * Serializes any object to JSON with Gson and wraps it as a request body with a UTF-8 JSON
     * media type.
     */
    fun getBody(data: Any): RequestBody {
        return RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            GsonUtils.toJson(data)
        )
    }

    fun toast(msg: String) {
        ToastUtils.showLong(msg)
    }

    open fun initView() {}
    protected abstract fun initData()
    protected abstract fun initEvent()

    override fun getResources(): Resources {
        // 重置为默认配置，设备字体大小不影响应用
        val res = super.getResources()
        // This runs on every getResources call, so any configuration the system applied is
        // overwritten again each time resources are read.
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN is checked, so each gesture is tested once at its start; the event is
        // still passed on so the touch reaches its views.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationOnScreen(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds are exclusive, so a touch exactly on an edge counts as outside. For a
            // field at left 100 with width 200, rawX 100 or 300 hides the keyboard while 150 does
            // not; a focused view that is not an EditText never hides it.
            return !(event.rawX > left && event.rawX < right && event.rawY > top && event.rawY < bottom)
        }
        return false
    }


    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        // An enter animation of 0 means the new screen has no enter animation; only the exit
        // animation plays.
        overridePendingTransition(0, R.anim.activity_right_out)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out)
    }
}
