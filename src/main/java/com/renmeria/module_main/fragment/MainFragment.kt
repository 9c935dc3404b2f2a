/*
 * Builds the home screen: initView gives each list its layout and adapter, initData asks the
 * presenter for five things, and each MainContract.View callback below fills the part of the
 * screen its answer belongs to. App icons appear in three places, the paged grid and two
 * two-column grids, and every tap on one goes through openApp, which counts the click before
 * opening the app. The pager and the dot row share one rule: whenever the page or the page list
 * changes, showDots redraws one dot per page.
 */
package com.renmeria.module_main.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gongwen.marqueen.MarqueeView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.renmeria.lib_common.bean.PageBaseBean
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.lib_common.provider.ClickCountUtils
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.NewsListActivity
import com.renmeria.module_main.adapter.AppAdapter
import com.renmeria.module_main.adapter.BjcxAdapter
import com.renmeria.module_main.adapter.DotAdapter
import com.renmeria.module_main.adapter.ImageAdapter
import com.renmeria.module_main.adapter.MarqueeAdapter
import com.renmeria.module_main.adapter.XyshMainAdapter
import com.renmeria.module_main.bean.BannerBean
import com.renmeria.module_main.bean.MainBean
import com.renmeria.module_main.bean.SchoolDateBean
import com.renmeria.module_main.mvp.contract.MainContract
import com.renmeria.module_main.mvp.presenter.MainPresenter
import com.renmeria.module_main.util.AppSkipUtils
import com.renmeria.module_main.util.ListSplitUtils
import com.youth.banner.Banner
import unnamed.BaseMvpFragment

/**
 * 首页
 */
class MainFragment :
    BaseMvpFragment<MainContract.Model, MainContract.View, MainContract.Presenter>(),
    MainContract.View {

    /**
     * Kept as fields because initView attaches them and the later callbacks fill these same
     * instances.
     */
    private val pageAdapter by lazy { AppPageAdapter() }
    private val dotAdapter by lazy { DotAdapter() }
    private val xyAdapter by lazy { XyshMainAdapter() }
    private val cxAdapter by lazy { BjcxAdapter() }

    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun initView(view: View) {
        // The spacer view is sized to the system status bar so the content starts below it.
        view.findViewById<View>(R.id.view_status_bar).layoutParams.height =
            BarUtils.getStatusBarHeight()
        view.findViewById<ViewPager2>(R.id.vp).adapter = pageAdapter
        view.findViewById<RecyclerView>(R.id.rcy_dot).layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        view.findViewById<RecyclerView>(R.id.rcy_dot).adapter = dotAdapter
        view.findViewById<RecyclerView>(R.id.rcy_xy).layoutManager =
            GridLayoutManager(requireContext(), 2)
        view.findViewById<RecyclerView>(R.id.rcy_xy).adapter = xyAdapter
        view.findViewById<RecyclerView>(R.id.rcy_cx).layoutManager =
            GridLayoutManager(requireContext(), 2)
        view.findViewById<RecyclerView>(R.id.rcy_cx).adapter = cxAdapter
    }

    override fun initEvent(view: View) {
        // The scan runs for the activity, whose onActivityResult handles request code 100.
        view.findViewById<ImageView>(R.id.img_sao).singleClick {
            ScanUtil.startScan(
                requireActivity(), 100,
                HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create()
            )
        }
        view.findViewById<ImageView>(R.id.img_notice).singleClick {
            NewsListActivity.start(requireContext())
        }
        view.findViewById<ViewPager2>(R.id.vp)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    showDots(position)
                }
            })
        // position indexes the adapter's current data, so a refreshed list is read as it now
        // stands.
        xyAdapter.setOnItemClickListener { _, _, position -> openApp(xyAdapter.data[position]) }
        cxAdapter.setOnItemClickListener { _, _, position -> openApp(cxAdapter.data[position]) }
    }

    override fun initData() {
        presenter.getBannerList()
        presenter.getMainData()
        presenter.getXyshAppList()
        presenter.getBjcxAppList()
        presenter.getSchoolDate()
    }

    override fun createPresenter(): MainContract.Presenter {
        return MainPresenter()
    }

    /**
     * One dot per page; the current page's dot is 1.
     */
    private fun showDots(position: Int) {
        // Example: three pages with position 1 gives [0, 1, 0]; with no pages the row is empty.
        dotAdapter.setList(List(pageAdapter.data.size) { if (it == position) 1 else 0 })
    }

    private fun openApp(app: MainBean.MainAppDTO) {
        // Type 1 counts an app, as collectAdd's type "1" names an app.
        ClickCountUtils.instance.countAdd(1, app.id)
        AppSkipUtils.instance.skip(app)
    }

    override fun getData(data: MainBean) {
        // Ten apps (two rows of five) to a page.
        pageAdapter.setList(ListSplitUtils.splitList(data.appList ?: listOf(), 10))
        // Replacing the list doesn't pass through onPageSelected's showDots, so the dots are drawn
        // here, lit at whatever page the pager is now on; a null appList gives no pages and no
        // dots.
        showDots(requireView().findViewById<ViewPager2>(R.id.vp).currentItem)

        val notices = data.noticeList ?: listOf()
        val mqv = requireView().findViewById<MarqueeView>(R.id.mqv)
        // A fresh marquee factory for each answer, with a null notice list shown as empty, then
        // flipping is started again.
        mqv.setMarqueeFactory(MarqueeAdapter(requireContext()).apply { setData(notices) })
        mqv.startFlipping()
    }

    override fun getBannerList(data: ArrayList<BannerBean>) {
        val banner = requireView().findViewById<Banner<Any, ImageAdapter>>(R.id.banner)
        // A missing image becomes an empty string rather than being dropped, so banner position i
        // still matches data[i], which the click listener below reads.
        banner.setAdapter(ImageAdapter(data.map { it.image ?: "" }))
        banner.setOnBannerListener { _, position ->
            AppSkipUtils.instance.skip(data[position].clickType, data[position].data)
        }
        // Binds the banner to this fragment's lifecycle.
        banner.addBannerLifecycleObserver(this)
    }

    override fun getXyshListData(data: PageBaseBean<MainBean.MainAppDTO>) {
        xyAdapter.setList(data.rows)
    }

    override fun getBjcxListData(data: PageBaseBean<MainBean.MainAppDTO>) {
        cxAdapter.setList(data.rows)
    }

    override fun getSchoolDate(data: SchoolDateBean) {
        // zhouc is shown inside the week label.
        requireView().findViewById<TextView>(R.id.txt_zhou).text = "第${data.zhouc}周"
    }

    override fun error(error: String) {
        // Errors the presenter reports land here as a toast.
        showToast(error)
    }

    /**
     * One page of main apps: a grid of five per row.
     */
    private inner class AppPageAdapter :
        BaseQuickAdapter<List<MainBean.MainAppDTO>, BaseViewHolder>(0) {
        /**
         * The layout id 0 given to the adapter is never inflated: each page is made here as a
         * five-column RecyclerView. ViewPager2 needs every page to fill it, hence MATCH_PARENT
         * both ways.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val page = RecyclerView(parent.context)
            page.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            page.layoutManager = GridLayoutManager(parent.context, 5)
            return createBaseViewHolder(page)
        }

        override fun convert(holder: BaseViewHolder, item: List<MainBean.MainAppDTO>) {
            // Each bind makes its own AppAdapter, so a click position is read from that page's
            // apps only; for example position 2 on page two is that page's third app, not the
            // whole list's third.
            val apps = AppAdapter()
            apps.setList(item)
            apps.setOnItemClickListener { _, _, position -> openApp(apps.data[position]) }
            (holder.itemView as RecyclerView).adapter = apps
        }
    }
}
