/*
 * Shows several web pages switched by a tab strip. After ready asks the view model to load,
 * onFetch takes the loaded WebTabConfig, and updateView rebuilds the strip, sizes and colours it,
 * and installs a pager adapter that creates one lazy web fragment per tab. Tab clicks and bridge
 * switch requests both select a pager page, and the pager's page callback then marks the matching
 * strip child as checked. Keyboard height and tab-bar visibility changes from embedded pages are
 * relayed to the registered bridge listener.
 */
package com.dratenia.hljwebcommonlibrary.views.activity.tab

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.dratenia.ext_master.click
import com.dratenia.ext_master.dp
import com.dratenia.ext_master.toGone
import com.dratenia.ext_master.toVisible
import com.dratenia.hljcommonlibrary.utils.track
import com.dratenia.hljcorewraplibrary.mvvm.BaseBindingActivity
import com.dratenia.hljcorewraplibrary.mvvm.ext.embed
import com.dratenia.hljcorewraplibrary.mvvm.input.KeyBoardObserver
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetContainer
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetKeyboardChangedListener
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetSwitchTabListener
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetTabBarChangedListener
import com.dratenia.hljwebcommonlibrary.model.WebTab
import com.dratenia.hljwebcommonlibrary.model.WebTabConfig
import com.dratenia.hljwebcommonlibrary.viewbinding.HljCommonWebTabActivityBinding
import com.dratenia.hljwebcommonlibrary.views.fragment.HljLazyWebCommonFragment
import com.dratenia.hljwebcommonlibrary.views.widget.HljWebTabImageView
import kotlin.math.max
import com.dratenia.hljcommonlibrary.modules.route.WebCommonLibRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * tab页面Activity
 */
@Route(path = WebCommonLibRouter.HljWebTabCommonActivity.PATH)
class HljWebTabCommonActivity : BaseBindingActivity<HljWebTabCommonVm, HljCommonWebTabActivityBinding>(),
    HljBridgetSwitchTabListener, HljBridgetTabBarChangedListener,
    KeyBoardObserver.KeyboardListener,HljBridgetContainer {
    @JvmField
    var configPath: String? = null
    /**
     * Tab to open first; updateView matches it against WebTab.id and falls back to the first page
     * when it is null or not found.
     */
    @JvmField
    var id: String? = null

    private lateinit var keyBoardObserver: KeyBoardObserver
    private var keyboardChangedListener:HljBridgetKeyboardChangedListener? = null

    override fun getLayoutId(): Int {
        return R.layout.hlj_common_web_tab_activity
    }

    fun isIgnorePageInfo(): Boolean = true

    override fun isSupportAppBar(): Boolean {
        return false
    }

    override fun initView() {
        // 键盘的监听对象
        keyBoardObserver = KeyBoardObserver()
        keyBoardObserver.observe(this, this)
        viewBinding.viewPaper.apply {
            // Swiping is off, so pages change only through setCurrentItem from tab clicks, bridge
            // switches or the default page.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // The strip's checked state follows the pager, so clicks and onSwitchTab both
                    // update it through this one path.
                    checkTab(position)
                }
            })
        }
    }

    /**
     * Checks the child whose index equals position and unchecks the rest; this relies on the strip
     * children being added in tab order with nothing between them.
     */
    private fun checkTab(position: Int) {
        val childCount = viewBinding.llTabs.childCount
        for (index in 0 until childCount) {
            val tabImageView = viewBinding.llTabs.getChildAt(index)
            (tabImageView as? HljWebTabImageView)?.isChecked = position == index
        }
    }

    override fun getData(intent: Intent?) {
        embed(intent)
    }

    override fun getRegisterLoading(): Any {
        return this
    }

    override fun ready() {
        loadData(true, true)
    }

    override fun onRequestReload(view: View) {
        loadData(true, true)
    }

    override fun loadData(isNormal: Boolean, isRefresh: Boolean) {
        viewModel.loadData(isNormal, isRefresh)
    }

    override fun onFetch() {
        // Returns without touching the views while the view model has no config.
        updateView(viewModel.tabConfig ?: return)
    }

    private fun updateView(tabConfig: WebTabConfig) {
        // Cleared first so that a repeated fetch does not append a second set of tabs.
        viewBinding.llTabs.removeAllViews()
        // The cast to ConstraintLayout.LayoutParams requires the strip's parent to be a
        // ConstraintLayout.
        viewBinding.llTabs.updateLayoutParams<ConstraintLayout.LayoutParams> {
            height = tabConfig.height.dp
        }
        viewBinding.llTabs.updatePadding(
            left = tabConfig.paddingLeft.dp,
            right = tabConfig.paddingRight.dp,
        )
        // Color.parseColor throws IllegalArgumentException on a malformed string; only a null
        // colour falls back to white.
        viewBinding.llTabs.setBackgroundColor(
            Color.parseColor(
                tabConfig.backgroundColor ?: "#FFFFFF"
            )
        )
        val tabs = tabConfig.tabs.orEmpty()
        // With one tab or none the strip is hidden and left empty, yet the pager still gets an
        // adapter below, so a single page shows without tabs.
        if (tabs.size > 1) {
            tabs.forEachIndexed { index, webTab ->
                val tabImageView = HljWebTabImageView(this, webTab, index)
                tabImageView.updatePadding(
                    top = tabConfig.paddingTop.dp,
                    bottom = tabConfig.paddingBottom.dp,
                )
                tabImageView.click {
                    viewBinding.viewPaper.setCurrentItem(tabImageView.position, false)
                }
                webTab.elementTag?.let { tab ->
                    tabImageView.track(tab)
                }
                // Width 0 with weight 1 splits the strip evenly; four tabs each take a quarter of
                // the width left after horizontal padding.
                viewBinding.llTabs.addView(tabImageView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT).apply {
                    weight = 1F
                })
                // Pre-checks the first tab; when the default page chosen below differs,
                // setCurrentItem triggers the page callback, which moves the check.
                tabImageView.isChecked = index == 0
            }
            viewBinding.llTabs.toVisible()
        } else {
            viewBinding.llTabs.toGone()
        }
        viewBinding.viewPaper.adapter = HomePagerAdapter(tabs)
        // Keeps every page alive off screen; max keeps the limit at least 1, because ViewPager2
        // rejects 0, which an empty tab list would otherwise give.
        viewBinding.viewPaper.offscreenPageLimit = max(1, tabs.size) // 默认缓存所有页面
        viewBinding.viewPaper.isUserInputEnabled = false // 禁止滑动切换tab
        // indexOfFirst gives -1 for an unknown id, which is clamped to 0; id "b" with tabs a, b, c
        // opens page 1.
        val defaultPage = id?.let { id ->
            max(0, tabs.indexOfFirst { it.id == id })
        } ?: 0
        viewBinding.viewPaper.setCurrentItem(defaultPage, false)
    }

    override fun onSwitchTab(id: String) {
        // Clicking the strip child reuses its click handler; nothing happens when no tab has that
        // id or the strip is empty because there are fewer than two tabs.
        viewBinding.llTabs.children.firstOrNull { child ->
            child is HljWebTabImageView && child.webTab.id == id
        }?.performClick()
    }

    override fun onTabBarVisibleChanged(isVisible: Boolean) {
        // Overrides the visibility chosen in updateView until the next fetch rebuilds the strip.
        viewBinding.llTabs.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the tab list it was built with; a new config produces a new adapter instead of
     * changing this list.
     */
    private inner class HomePagerAdapter(
        val tabList: List<WebTab>,
    ) : FragmentStateAdapter(this@HljWebTabCommonActivity) {

        override fun getItemCount() = tabList.size

        /**
         * Each page gets its tab's path, title and navigation style as arguments, and the style
         * defaults to 2 when the tab leaves it null.
         */
        override fun createFragment(position: Int) = HljLazyWebCommonFragment().apply {
            arguments = bundleOf(
                "path" to tabList[position].path,
                "title" to tabList[position].title,
                "navigationBarStyle" to (tabList[position].navigationBarStyle ?: 2),
            )
        }

    }


    override fun onResume() {
        super.onResume()
        // Pause and resume are passed to the observer in step with the activity's own lifecycle.
        keyBoardObserver.onResume()
    }
    override fun onPause() {
        super.onPause()
        keyBoardObserver.onPause()
    }

    override fun onFinish() {
        super.onFinish()
        // 这里需要释放监听
        keyBoardObserver.release()
    }

    override fun onOpened(keyboardHeight: Int) {
        keyboardChangedListener?.onKeyboardHeightChanged(keyboardHeight)
    }

    override fun onClosed() {
        keyboardChangedListener?.onKeyboardHeightChanged(0)
    }

    /**
     * Only one listener is held; a later registration replaces the earlier one.
     */
    override fun setBridgetKeyboardChangedListener(listener: HljBridgetKeyboardChangedListener) {
        keyboardChangedListener = listener
    }


}
