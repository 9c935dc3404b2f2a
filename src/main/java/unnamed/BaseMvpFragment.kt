package unnamed

import android.os.Bundle
import android.view.View

/**
 * The presenter is created in onCreate (so onResume may use it) and attached to this view from
 * onViewCreated, before initView/initData/initEvent, until onDestroyView.
 */
abstract class BaseMvpFragment<M, V : BaseMvpView, P : BaseMvpPresenter<M, V>> : BaseMvpViewFragment(), BaseMvpView {
    lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = createPresenter()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this as V)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }
}
