package unnamed

import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.renmeria.lib_common.mvp.BaseActivity

/**
 * BaseActivity (layout, initView/initData/initEvent, getBody, gray filter) plus the toast and the
 * loading dialog that screens and presenters call.
 */
abstract class BaseMvpViewActivity : BaseActivity(), BaseMvpView {
    private var loading: LoadingPopupView? = null

    override fun showToast(msg: String?) {
        if (msg != null) ToastUtils.showShort(msg)
    }

    // A second call replaces the dialog that is showing.
    override fun showLoadingDialog(msg: String) {
        loading?.dismiss()
        loading = XPopup.Builder(this).asLoading(msg).also { it.show() }
    }

    override fun dismissLoadingDialog() {
        loading?.dismiss()
        loading = null
    }
}
