package unnamed

import android.os.Bundle

/**
 * The presenter is created and attached before BaseActivity runs initView/initData/initEvent, and
 * detached when the screen is destroyed.
 */
abstract class BaseMvpActivity<M, V : BaseMvpView, P : BaseMvpPresenter<M, V>> : BaseMvpViewActivity(), BaseMvpView {
    lateinit var presenter: P
        private set

    abstract fun createPresenter(): P

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = createPresenter()
        presenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
