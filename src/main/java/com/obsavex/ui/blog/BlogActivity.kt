/*
 * Shows the latest blog as tabs. onCreate binds the layout, injects the repository, builds a
 * BlogPresenter and starts its load, and the activity, as a BlogDataListener, receives the result
 * in onBlogData. That callback clears the blog_notification_chk preference and links the pager and
 * tabs in both directions. It then lets setupTabs add one tab per category and attach the pager
 * adapter.
 */
package com.obsavex.ui.blog

import android.os.Bundle
import android.text.Html
import com.google.android.material.tabs.TabLayout
import com.obsavex.AppController
import com.obsavex.R
import com.obsavex.core.common.Utilities
import com.obsavex.data.models.BlogBody
import com.obsavex.ui.base.BaseActionBarActivity
import javax.inject.Inject
import androidx.databinding.DataBindingUtil
import unnamed.BlogDataListener
import unnamed.BlogPagerAdapter
import unnamed.BlogPresenter
import unnamed.ApiRequestManager
import unnamed.TabbedActivityBinding

class BlogActivity : BaseActionBarActivity(), BlogDataListener {

    private var presenter: BlogPresenter? = null
    lateinit var binding: TabbedActivityBinding

    @Inject
    lateinit var obsavexRepository: ApiRequestManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blog)


        // This must run before the presenter is built, because obsavexRepository is lateinit and is
        // passed to it.
        AppController.getAppControllerFromActivity(this).getAppComponent()?.injectBlogActivity(this)

        presenter = BlogPresenter(this, this, binding, obsavexRepository)

        setupToolbar(binding.toolbar, resources.getString(R.string.latest_blog))
        presenter!!.load()
        onBlogBindingReady()
    }


    fun onBlogBindingReady() {
    }

    /**
     * Adds one tab per blog entry, with its title parsed from the HTML in categoryName. The
     * adapter's page count is read back from the tab layout, so with three entries it gets 3 and
     * the pager opens on index 0.
     */
    fun setupTabs(blogData: BlogBody) {
        val count = blogData.blog.size
        for (i in 0 until count)
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(Html.fromHtml(blogData.blog[i].categoryName)))

        val tabCount = binding.tabLayout.tabCount
        val adapter = BlogPagerAdapter(
            supportFragmentManager,
            tabCount
        )
        binding.viewPager.adapter = adapter
        binding.viewPager.currentItem = 0
    }

    override fun onBlogData(blogData: BlogBody) {
        // The notification flag is cleared as soon as data arrives, before any tab is built.
        Utilities.putBooleanPref(applicationContext, "blog_notification_chk", false)
        binding.viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout))
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        setupTabs(blogData)
    }

}
