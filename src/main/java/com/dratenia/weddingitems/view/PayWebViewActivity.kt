package com.dratenia.weddingitems.view
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Web page for payment.
 */
@Route(path = AppRouter.PayWebViewActivity.PATH)
open class PayWebViewActivity : WebViewActivity() {
    private var isFirst: Boolean = true

    // Any resume after the first one closes the page.
    override fun onResume() {
        super.onResume()
        // Only the first resume keeps the page open.
        if (!isFirst) {
            finish()
        }
        isFirst = false
    }
}
