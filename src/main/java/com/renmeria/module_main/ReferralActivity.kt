/*
 * Shows a fixed set of three guide images in a ViewPager, each page an ImageView made on demand
 * and removed when paged out, with a submit button shown only on the last page that opens
 * LoginActivity and closes this screen.
 */
package com.renmeria.module_main

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ActivityUtils
import com.renmeria.lib_common.ktx.singleClick
import com.renmeria.module_main.activity.LoginActivity
import com.renmeria.module_main.activity.test.BackgroundTransformer
import unnamed.BaseMvpViewActivity
import com.renmeria.lib_base_ui.R as BaseR

/**
 * Guide pages shown once, after the privacy consent; the last page's button leads to sign-in.
 */
class ReferralActivity : BaseMvpViewActivity() {
    /**
     * The page count and the last-page test both come from this array's length.
     */
    private val images = intArrayOf(
        BaseR.mipmap.img_start_1, BaseR.mipmap.img_start_2, BaseR.mipmap.img_start_3
    )

    override fun getActivityLayoutId() = R.layout.activity_referral

    override fun initData() {
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // instantiateItem returns the ImageView itself, so the key object and the page view
            // are the same.
            override fun isViewFromObject(view: View, obj: Any) = view == obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                image.setImageResource(images[position])
                // The view must be added to the container here, since the pager does not add it.
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        // true draws pages in reverse order while BackgroundTransformer moves them.
        vp.setPageTransformer(true, BackgroundTransformer())
    }

    override fun initEvent() {
        val btn = findViewById<Button>(R.id.btn_submit)
        findViewById<ViewPager>(R.id.vp).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three images only position 2 shows the button; until the first page change
                // the layout's own visibility applies.
                btn.visibility = if (position == images.size - 1) View.VISIBLE else View.GONE
            }
        })
        btn.singleClick {
            ActivityUtils.startActivity(LoginActivity::class.java)
            // finish removes the guide from the back stack, so back from sign-in does not return
            // here.
            finish()
        }
    }
}
