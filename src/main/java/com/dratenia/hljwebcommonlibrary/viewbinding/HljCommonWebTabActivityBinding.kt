/*
 * Wraps an inflated tab-page root view and looks up its tab strip and page pager once, so the tab
 * activity reaches both as typed fields.
 */
package com.dratenia.hljwebcommonlibrary.viewbinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.dratenia.hljcommonlibrary.binding.HljBaseViewBinding
import com.dratenia.hljwebcommonlibrary.R

class HljCommonWebTabActivityBinding(bindingView: View) : HljBaseViewBinding(bindingView) {
    override fun getLayoutId() = R.layout.hlj_common_web_tab_activity
    val llTabs: LinearLayout = bindingView.findViewById(R.id.llTabs)
    val viewPaper: ViewPager2 = bindingView.findViewById(R.id.viewPaper)
}
