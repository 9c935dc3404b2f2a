/*
 * Sets up a tabbed pager of five news lists, each a NewsListFragment created with types 3 through
 * 7 and matched by index to the five titles in mTitles; the tab strip is bound to the same pager
 * with the same titles.
 */
package com.renmeria.module_main.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.renmeria.module_main.R
import com.flyco.tablayout.SlidingTabLayout
import unnamed.BaseMvpViewFragment

/**
 * 资讯
 */
class NewsFragment : BaseMvpViewFragment() {
    override fun getFragmentLayoutId(): Int {
        return R.layout.fragment_news
    }

    override fun initView(view: View) {

        requireView().findViewById<View>(R.id.view_status_bar).layoutParams.height =
            BarUtils.getStatusBarHeight()

        val mTitles =
            arrayOf(
                "综合资讯",
                "科学研究",
                "学术活动",
                "校园看点",
                "人才培养"
            )
        // Order matters: the fragment at index i pairs with mTitles[i], so adding, removing or
        // reordering a page means changing both lists together.
        val mFragments: MutableList<Fragment> = ArrayList()
        mFragments.add(NewsListFragment.newInstance(3))
        mFragments.add(NewsListFragment.newInstance(4))
        mFragments.add(NewsListFragment.newInstance(5))
        mFragments.add(NewsListFragment.newInstance(6))
        mFragments.add(NewsListFragment.newInstance(7))

        requireView().findViewById<ViewPager>(R.id.view_page).adapter =
            object : FragmentPagerAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return mFragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return mFragments[position]
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return mTitles[position]
                }
            }

        requireView().findViewById<SlidingTabLayout>(R.id.tab)
            .setViewPager(requireView().findViewById<ViewPager>(R.id.view_page), mTitles)
    }

    override fun initData() {

    }

    override fun initEvent(view: View) {

    }

}
