package unnamed

/**
 * What every screen offers its presenter: a toast and a loading dialog.
 */
interface BaseMvpView {
    fun showToast(msg: String?)
    fun showLoadingDialog(msg: String = "加载中...")
    fun dismissLoadingDialog()
}
