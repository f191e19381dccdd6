/*
 * Hosts a single web page. The injector class fills path, title and navigationBarStyle from the
 * intent, and initView then places one HljWebViewCommonFragment built from them into the content
 * container. A KeyBoardObserver started in initView reports the keyboard opening and closing, and
 * each event is passed on as a height, zero on close, to whatever listener the embedded page
 * registered through the bridge container interface. The fragment can hand back tracking metadata
 * through setPageData, which pageTrackData then returns.
 */
package com.dratenia.hljwebcommonlibrary.views.activity

import android.content.Intent
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcorewraplibrary.mvvm.BaseActivity
import com.dratenia.hljcorewraplibrary.mvvm.ExtraVm
import com.dratenia.hljcorewraplibrary.mvvm.ext.embed
import com.dratenia.hljcorewraplibrary.mvvm.input.KeyBoardObserver
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.api.setWebPageDataImp
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetContainer
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetKeyboardChangedListener
import com.dratenia.hljwebcommonlibrary.views.fragment.HljWebViewCommonFragment
import com.dratenia.hljcommonlibrary.modules.route.WebCommonLibRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 浏览器Activity
 */
@Route(path = WebCommonLibRouter.HljWebViewCommonActivity.PATH)
open class HljWebViewCommonActivity : BaseActivity<ExtraVm>(), setWebPageDataImp ,
    KeyBoardObserver.KeyboardListener,HljBridgetContainer {
    /**
     * Set from the intent extra of the same name by the injector class; read only once in
     * initView, so later changes do not reach the fragment.
     */
    @JvmField
    var path: String? = null
    @JvmField
    var title: String? = null
    @JvmField
    var navigationBarStyle: Int = 0

    private var pageData: VTMetaData? = null
    /**
     * lateinit: created in initView, so onResume, onPause or onFinish throw if they run before
     * initView has set it.
     */
    private lateinit var keyBoardObserver: KeyBoardObserver
    private var keyboardChangedListener:HljBridgetKeyboardChangedListener? = null

    override fun isSupportAppBar(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return com.dratenia.hljcommonlibrary.R.layout.hlj_common_fragment_content
    }

    override fun pageTrackData(): VTMetaData? {
        return pageData
    }

    override fun getData(intent: Intent?) {
        super.getData(intent)
        embed(intent)
    }

    override fun initView() {
        // 键盘的监听对象
        keyBoardObserver = KeyBoardObserver()
        keyBoardObserver.observe(this, this)
        // replace rather than add, so the container holds at most one web fragment even if
        // initView runs again.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_content,
                HljWebViewCommonFragment.newInstance(
                    path,
                    title,
                    navigationBarStyle
                )
            )
            .commit()
    }

    override fun setPageData(pageData: VTMetaData?) {
        this.pageData = pageData
    }


    override fun onResume() {
        super.onResume()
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
        // Closing is reported as height 0, so the listener needs only one callback for both
        // states.
        keyboardChangedListener?.onKeyboardHeightChanged(0)
    }

    /**
     * Only one listener is held; a later registration replaces the earlier one.
     */
    override fun setBridgetKeyboardChangedListener(listener: HljBridgetKeyboardChangedListener) {
        keyboardChangedListener = listener
    }


}
