/*
 * Defers creating the real web page until the lazy-load callback, then puts an
 * HljWebViewCommonFragment into fragment_content with this fragment's own arguments. Page-tracking
 * metadata is pushed in through setPageData and returned by pageTrackData. If it arrives while the
 * view is resumed, the current page is also written into the hosting activity's intent.
 * newInstance builds the arguments bundle that the inner fragment later receives.
 */
package com.dratenia.hljwebcommonlibrary.views.fragment

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import com.dratenia.ext_master.replaceFragment
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcorewraplibrary.mvvm.BaseFragment
import com.dratenia.hljcorewraplibrary.mvvm.ExtraVm
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.api.setWebPageDataImp

class HljLazyWebCommonFragment : BaseFragment<ExtraVm>(), setWebPageDataImp {


    private var pageData: VTMetaData? = null


    override fun pageTrackData(): VTMetaData? {
        return pageData
    }

    override fun getLayoutId(): Int {
        return R.layout.module_common_lazy_webview_fragment
    }

    override fun initView() {

    }

    override fun onLazyLoad() {
        replaceFragment(R.id.fragment_content, HljWebViewCommonFragment().apply {
            // The same arguments bundle is handed on, so path, title and navigationBarStyle set by
            // newInstance reach the inner fragment.
            arguments = this@HljLazyWebCommonFragment.arguments
        })
    }

    override fun setPageData(pageData: VTMetaData?) {
        this.pageData = pageData
        try {
            // Only a resumed view writes to the intent, so the extra names the page on screen. Any
            // exception from the check or the write is caught and ignored.
            if (viewLifecycle.currentState == Lifecycle.State.RESUMED) {
                activity?.intent?.putExtra("hlj_fragment_page", currentPage())
            }
        } catch (e: Exception) {
        }
    }

    override fun isTrackedPage(): Boolean = true

    override fun isSupportLoading(): Boolean {
        return false
    }


    companion object {

        fun newInstance(
            //path（链接）
            path: String,
            //通用标题栏title
            title: String? = null,
            navigationBarStyle: Int = 2,
        ): HljLazyWebCommonFragment {
            return HljLazyWebCommonFragment().apply {
                // A null title is stored as a null entry, and navigationBarStyle is 2 unless the
                // caller passes another value.
                arguments = bundleOf("path" to path, "title" to title, "navigationBarStyle" to navigationBarStyle)
            }
        }
    }
}
