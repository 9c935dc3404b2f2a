/*
 * Base for the MVP fragments: subclasses supply a layout id and three setup hooks, and it supplies
 * BaseMvpView's toast and loading popup for presenters to call.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView

/**
 * Inflates getFragmentLayoutId(); once the view exists (so requireView() works) it runs initView,
 * initData, then initEvent.
 */
abstract class BaseMvpViewFragment : Fragment(), BaseMvpView {
    private var loading: LoadingPopupView? = null

    protected abstract fun getFragmentLayoutId(): Int
    abstract fun initView(view: View)
    abstract fun initData()
    abstract fun initEvent(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getFragmentLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initData()
        initEvent(view)
    }

    override fun showToast(msg: String?) {
        // A null message is ignored.
        if (msg != null) ToastUtils.showShort(msg)
    }

    override fun showLoadingDialog(msg: String) {
        // Only one popup is tracked, so the old one is closed before a new one replaces it.
        loading?.dismiss()
        loading = XPopup.Builder(requireContext()).asLoading(msg).also { it.show() }
    }

    override fun dismissLoadingDialog() {
        loading?.dismiss()
        loading = null
    }
}
