/*
 * Shows one web page in a WebView under a navigation bar, with the url and title taken from the
 * launching intent through ARouter injection. onCreate sets the layout, injects the fields, sets
 * the bar title, configures the WebView and only then loads the url. The WebViewClient fills in
 * the title from the page when none was passed. It also hands Alipay links, whether given directly
 * or as an encoded "scheme" value, to an external app, and offers a download prompt when no app
 * opens them. Back steps through web history first, and onDestroy blanks and then destroys the
 * WebView.
 */
package com.dratenia.weddingitems.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hljcommonlibrary.ext.inStatusBar
import com.dratenia.hljcommonlibrary.utils.UrlUtils
import com.dratenia.hljcommonlibrary.views.BaseActivity
import com.dratenia.hljcommonlibrary.views.widgets.NavigationBar
import com.dratenia.weddingitems.R

import java.io.UnsupportedEncodingException
import java.net.URISyntaxException
import java.net.URLDecoder
import com.dratenia.hljcommonlibrary.modules.route.AppRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = AppRouter.WebViewActivity.PATH)
open class WebViewActivity : BaseActivity() {

    /**
     * Set by ARouter injection in onCreate; a null or empty value means startLoad loads nothing.
     */
    @JvmField
    var url: String? = null
    /**
     * If still empty after injection, it is replaced by the page title once a page finishes
     * loading.
     */
    @JvmField
    var title: String? = null
    /**
     * Must not be read before setContentView, or the lookup finds no view.
     */
    val webView: WebView by lazy { findViewById(R.id.web_view) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        inStatusBar(true)
        // Must run before initView and startLoad, because both read the fields it sets.
        ARouter.getInstance()
                .inject(this)
        initView()
        initWebView()
        startLoad()
    }

    private fun initView() {
        setNavigationTitle()
    }

    private fun initWebView() {
        val webSettings = webView.getSettings()
        webSettings.setJavaScriptEnabled(true)
        webSettings.setAllowFileAccess(false)
        webSettings.setDomStorageEnabled(true)
        webSettings.setUseWideViewPort(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setAllowContentAccess(false)
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.setMinimumFontSize(1)
        webSettings.setMinimumLogicalFontSize(1)
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        webView.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(
                view: WebView,
                url: String
            ) {
                super.onPageFinished(view, url)
                // 加载完成 设置title
                if (TextUtils.isEmpty(title)) {
                    title = webView.getTitle()
                    setNavigationTitle()
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url?.toString() ?: ""
                // Returning true stops the WebView from loading the url itself, and that happens
                // only when the link was handed to Alipay.
                return this@WebViewActivity.checkDomain(url)
            }
        })
    }

    /**
     * Checks the url prefix first, then a "scheme" value: a url whose "scheme" value decodes to
     * something starting with "alipays:" is opened externally instead of in the page.
     */
    @Throws(URISyntaxException::class, UnsupportedEncodingException::class)
    private fun checkDomain(url: String): Boolean {
        if (url.isEmpty()) {
            return false
        }
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            startAlipay(url)
            return true
        }
        // A null or empty map means there is no "scheme" value to check, so the WebView loads the
        // url normally.
        val map = UrlUtils.urlSplit(url)
        if (map == null || map.size <= 0) {
            return false
        }
        if (map.containsKey("scheme")) {
            val scheme = URLDecoder.decode(map["scheme"], "UTF-8")

            if (scheme.startsWith("alipays:") || scheme.startsWith("alipay")) {
                startAlipay(scheme)
                return true
            }
        }
        return false
    }

    private fun startAlipay(data: String) {
        try {
            // Any exception here, such as no installed app handling the uri, falls through to the
            // install dialog.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
        } catch (e: Exception) {
            // The positive button opens the Alipay download page in another app; the negative
            // button only closes the dialog.
            AlertDialog.Builder(this)
                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                    .setPositiveButton("立即安装") { dialogInterface, i ->
                        val alipayUrl = Uri.parse("https://d.alipay.com")
                        startActivity(Intent(Intent.ACTION_VIEW, alipayUrl))
                    }
                    .setNegativeButton("取消", null)
                    .show()

        }
    }

    private fun setNavigationTitle() {
        findViewById<NavigationBar>(R.id.navigationBar)
                .setTitle(title)
    }

    private fun startLoad() {
        // TextUtils.isEmpty treats null as empty, so the !! below is reached only with a non-empty
        // string.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url!!)
        }
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loads a blank page before destroy so the current page stops running, then swaps in an
        // empty layout to drop the old view tree.
        webView.loadUrl("about:blank")
        webView.destroy()
        setContentView(FrameLayout(this))
    }
}
