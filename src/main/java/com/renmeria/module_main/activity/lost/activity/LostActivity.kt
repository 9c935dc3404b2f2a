/*
 * Shows lost-and-found posts in two swipeable tabs, each backed by a LostListFragment created with
 * type 1 or 2. A ViewPager2 gets its pages from a FragmentStateAdapter over a prebuilt list. A
 * TabLayoutMediator then labels each tab from tabTitles at the same index.
 */
package com.renmeria.module_main.activity.lost.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.activity.lost.fragment.LostListFragment
import com.google.android.material.tabs.TabLayoutMediator

import unnamed.BaseMvpViewActivity

class LostActivity : BaseMvpViewActivity() {

    override fun getActivityLayoutId(): Int = R.layout.activity_lost

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).text = "失物招领"

        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }

        // The order must match the fragments list, because the mediator labels position n with
        // tabTitles[n].
        val tabTitles = arrayListOf("失物招领", "寻物启事")

        val fragments = arrayListOf<Fragment>()
        // Type 1 backs the first tab and type 2 the second.
        fragments.add(LostListFragment.newInstance(1))
        fragments.add(LostListFragment.newInstance(2))

        findViewById<ViewPager2>(R.id.view_page).adapter = object :
            FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            // Returns the prebuilt instance for each position instead of creating a new one.
            override fun createFragment(position: Int) = fragments[position]
        }
        // The adapter must be set before attach, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        TabLayoutMediator(
            findViewById(R.id.tab_super),
            findViewById<ViewPager2>(R.id.view_page)
        ) { tab, position -> tab.text = tabTitles[position] }.attach()
    }


    override fun initEvent() {}

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LostActivity::class.java))
        }
    }
}
