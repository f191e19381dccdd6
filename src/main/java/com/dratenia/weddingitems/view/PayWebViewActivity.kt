package com.dratenia.weddingitems.view

/**
 * Web page for payment.
 */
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
