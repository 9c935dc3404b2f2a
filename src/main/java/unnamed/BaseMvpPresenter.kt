package unnamed

/**
 * The model is created on first use; the view is set while its screen is attached and null after.
 */
abstract class BaseMvpPresenter<M, V : BaseMvpView> {
    val model: M by lazy { createModel() }
    var view: V? = null
        private set

    abstract fun createModel(): M

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
    }
}
