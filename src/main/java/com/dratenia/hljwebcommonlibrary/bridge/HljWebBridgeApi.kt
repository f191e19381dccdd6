package com.dratenia.hljwebcommonlibrary.bridge

import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import com.google.gson.JsonObject
import com.dratenia.hljcommonlibrary.ext.toJsonTree
import com.dratenia.hljcommonlibrary.fragmnents.RefreshFragment
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getBoolean
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getString
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.dratenia.hljwebcommonlibrary.model.ApiType
import com.dratenia.hljwebcommonlibrary.model.HljWebModel
import com.dratenia.hljwebcommonlibrary.model.WebViewLogInfo
import com.dratenia.hljwebcommonlibrary.views.widget.HljCompletionHandler
import com.dratenia.hljwebcommonlibrary.views.widget.HljWebView
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * h5 interface, default namespace: each method is named after its ApiType (setPageInfo,
 * uploadMedia, …) and hands the call to completeHandleCallback, on the bridge thread. Calls that
 * arrive after the fragment left its activity are dropped.
 */
class HljWebBridgeApi(
    context: Context,
    private val fragment: RefreshFragment,
    private val webView: HljWebView,
    private val webViewLogInfo: WebViewLogInfo,
    private val completeHandleCallback: (t: ApiType, msg: JsonObject, handler: HljCompletionHandler?) -> Unit
) {
    companion object {
        /** Prefix of the cache keys the pages' values are kept under. */
        const val SP_WEB_KEY = "hlj_web_"
        private const val LOGIN_PAGE = "/flutter/login"
    }

    /** Whether the page takes the back key: native then sends it onBack instead of closing. */
    @Volatile
    var handleBackPressed = false
        private set

    /**
     * Every call is logged. When the fragment is not added, the call is dropped and its handler
     * never answers.
     */
    private fun send(type: ApiType, msg: JsonObject, handler: HljCompletionHandler?) {
        Log.d("HljWebBridgeApi", "$type $msg")
        if (fragment.isAdded) {
            completeHandleCallback(type, msg, handler)
        }
    }

    /** {"enable": true} to take the back key, false to give it back. */
    @JavascriptInterface
    fun handleBackPressed(msg: JsonObject, handler: HljCompletionHandler?) {
        // Unlike most calls, this is not sent to the fragment. It takes effect even when the
        // fragment is detached, and it never answers handler.
        handleBackPressed = msg.getBoolean("enable")
    }

    /** Answers with the page's load timings (webViewLogInfo). */
    @JavascriptInterface
    fun setPageInfo(msg: JsonObject, handler: HljCompletionHandler?) {
        // The fragment gets the page info with no handler, so the only answer the page sees is the
        // timings below.
        send(ApiType.SET_PAGE_INFO, msg, null)
        // The page is answered even when send dropped the call.
        handler?.complete(webViewLogInfo.toJsonTree().asJsonObject)
    }

    /** Opens the login page; the fragment answers once the user is logged in. */
    @JavascriptInterface
    fun login(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.LOGIN, msg, handler)
        // post moves the open onto the main thread, because bridge calls arrive on a WebView
        // background thread. The login page opens even if send dropped the call.
        webView.post {
            FlutterBoost.instance().open(FlutterBoostRouteOptions.Builder().pageName(LOGIN_PAGE).build())
        }
    }

    @JavascriptInterface
    fun addTag(msg: JsonObject, handler: HljCompletionHandler?) {
        // The fragment records msg.tag, which lets triggerCallback and batchClose from any page
        // reach this one.
        send(ApiType.ADD_TAG, msg, handler)
    }

    /** Tells the pages tagged msg.tag (see addTag); msg goes with it as text. */
    @JavascriptInterface
    fun triggerCallback(msg: JsonObject, handler: HljCompletionHandler?) {
        // This goes out on the event bus, not through send, so it is not dropped when this
        // fragment is detached. handler never answers.
        postTagEvent(ApiType.TRIGGER_CALLBACK, msg)
    }

    /** Closes every page tagged msg.tag. */
    @JavascriptInterface
    fun batchClose(msg: JsonObject, handler: HljCompletionHandler?) {
        postTagEvent(ApiType.BATCH_CLOSE, msg)
    }

    /**
     * triggerCallback and batchClose share this. Listeners tell them apart by type and match on
     * the tag. The whole msg travels as JSON text.
     */
    private fun postTagEvent(type: ApiType, msg: JsonObject) {
        LiveEventBus.get(LiveBusEvent::class.java).post(
            LiveBusEvent(
                LiveBusEvent.LiveBusEventType.WEB_TAG_PAGE_CALLBACK,
                HljWebModel(type, msg.getString("tag"), msg.toString())
            )
        )
    }

    @JavascriptInterface
    fun setNavigationBarTitle(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.SET_NAVIGATION_BAR_TITLE, msg, handler)
    }

    @JavascriptInterface
    fun setNavBar(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.SET_NAV_BAR, msg, handler)
    }

    @JavascriptInterface
    fun hideNavigationBar(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.HIDE_NAVIGATION_BAR, msg, handler)
    }

    @JavascriptInterface
    fun prefetch(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.PREFETCH, msg, handler)
    }

    @JavascriptInterface
    fun uploadMedia(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.UPLOAD_MEDIA, msg, handler)
    }

    @JavascriptInterface
    fun h5ShowedDialog(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.H5_SHOWED_DIALOG, msg, handler)
    }

    @JavascriptInterface
    fun showLiveWindow(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.SHOW_LIVE_WINDOW, msg, handler)
    }

    @JavascriptInterface
    fun uploadAudio(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.UPLOAD_AUDIO, msg, handler)
    }

    @JavascriptInterface
    fun onClick(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.ON_CLICK, msg, handler)
    }

    /** {"id": tab id}: the tab container switches to that tab. */
    @JavascriptInterface
    fun switchTab(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.SWITCH_TAB, msg, handler)
    }

    /** {"isVisible": false} hides the tab container's tab bar, true shows it. */
    @JavascriptInterface
    fun setTabBarVisible(msg: JsonObject, handler: HljCompletionHandler?) {
        send(ApiType.SET_TAB_BAR_VISIBLE, msg, handler)
    }
}
