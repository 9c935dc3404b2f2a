/*
 * Shows the user's tasks in three swipeable tabs, 待办, 已办 and 我的申请, backed by a ViewPager2 whose
 * pages come from fragment factories and whose tab labels come from a TabLayoutMediator. The
 * caller picks the starting tab through the index extra. A search submitted from the keyboard is
 * broadcast through BusUtils under the taskListFragment tag for any registered subscriber to act
 * on.
 */
package com.renmeria.module_main.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.R
import com.renmeria.module_main.fragment.TaskApplyListFragment
import com.renmeria.module_main.fragment.TaskListFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import unnamed.BaseMvpViewActivity

class MyTaskActivity : BaseMvpViewActivity() {

    companion object {
        /**
         * index should be 0, 1 or 2 to match one of the three tabs.
         */
        fun start(context: Context, index: Int) {
            context.startActivity(
                Intent(context, MyTaskActivity::class.java)
                    .putExtra("index", index)
            )
        }
    }

    override fun getActivityLayoutId(): Int {
        return R.layout.activity_my_task
    }

    /**
     * Read from the intent on each access; with no extra it is 0, the first tab.
     */
    private val index: Int get() = intent.getIntExtra("index", 0)

    override fun initData() {
        findViewById<View>(R.id.view_status_bar).layoutParams.height = BarUtils.getStatusBarHeight()
        findViewById<TextView>(R.id.tv_tab_title).setText("我的任务")
        val tabList = arrayListOf("待办", "已办", "我的申请")
        // Factories line up with tabList by position: position 0 builds
        // TaskListFragment.newInstance(1), position 1 builds newInstance(2).
        val fragmentList = ArrayList<() -> Fragment>().also {
            it.add { TaskListFragment.newInstance(1) }
            it.add { TaskListFragment.newInstance(2) }
            it.add { TaskApplyListFragment.newInstance() }
        }
        // Returns true for every action, so the editor consumes them all; only a search action
        // with non-blank text hides the keyboard and posts, and the posted text is the untrimmed
        // input.
        findViewById<AppCompatEditText>(R.id.edt_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (findViewById<AppCompatEditText>(R.id.edt_search).text.toString().trim().isNotEmpty()) {
                    KeyboardUtils.hideSoftInput(findViewById<AppCompatEditText>(R.id.edt_search))
                    BusUtils.post("taskListFragment", findViewById<AppCompatEditText>(R.id.edt_search).text.toString())
                }
            }
            true
        }

        findViewById<ViewPager2>(R.id.view_page).adapter = object : FragmentStateAdapter(this@MyTaskActivity) {
            override fun getItemCount(): Int {
                return fragmentList.size
            }

            override fun createFragment(position: Int): Fragment {
                // A new instance each time, as the adapter may ask again for a page it removed.
                return fragmentList[position]()
            }
        }
        TabLayoutMediator(findViewById(R.id.tab_super), findViewById<ViewPager2>(R.id.view_page)) { tab, position ->
            tab.text = tabList[position]
        }.attach()
        // Runs after attach, so selecting the tab also moves the pager to that page.
        findViewById<TabLayout>(R.id.tab_super).selectTab(findViewById<TabLayout>(R.id.tab_super).getTabAt(index))

    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_back).singleClick {
            finish()
        }
    }
}
