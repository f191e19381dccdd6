/*
 * Hosts an HljWebView in a fragment, registers two JavaScript bridge objects on it, and routes
 * every bridge callback on the UI thread through onWebJsCallBack. That method drives the
 * navigation bar, page tracking, login, uploads, prefetch and synthetic clicks. The order of calls
 * matters: initView sets up the bar, the bridges and the WebViewClient, then asks the view model
 * to check web resources, and only after that check does it load the path. The WebViewClient
 * writes timing stamps into the shared webViewLogInfo, serves requests through
 * HljWebResourceHelper, and clears isInitError once a local index.html is served. Live bus events,
 * screen visibility, keyboard height, back presses and the return from login are passed on to the
 * page through callJs or callHandler.
 */
package com.dratenia.hljwebcommonlibrary.views.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import com.google.gson.JsonObject
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.getPx2dp
import com.dratenia.ext_master.getStatusBarHeight
import com.dratenia.ext_master.toGone
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.ext.isJsonEmpty
import com.dratenia.hljcommonlibrary.ext.newJsonObj
import com.dratenia.hljcommonlibrary.ext.toJson
import com.dratenia.hljcommonlibrary.ext.toJsonTree
import com.dratenia.hljcommonlibrary.utils.CommonUtil
import com.dratenia.hljcommonlibrary.utils.CommonUtils
import com.dratenia.hljcommonlibrary.utils.GsonUtil
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcommonlibrary.views.activity.HljBaseActivity
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity
import com.dratenia.hljcorewraplibrary.mvvm.BaseFragment
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getBoolean
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getJsonObject
import com.dratenia.hljcorewraplibrary.mvvm.dsl.getString
import com.dratenia.hljcorewraplibrary.mvvm.ext.token
import com.dratenia.hljcorewraplibrary.mvvm.ext.user
import com.dratenia.hljcorewraplibrary.mvvm.ext.userId
import com.dratenia.hljcorewraplibrary.mvvm.liveBusEvent.LiveBusEvent
import com.dratenia.hljwebcommonlibrary.R
import com.dratenia.hljwebcommonlibrary.api.setWebPageDataImp
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetContainer
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetKeyboardChangedListener
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetSwitchTabListener
import com.dratenia.hljwebcommonlibrary.bridge.HljBridgetTabBarChangedListener
import com.dratenia.hljwebcommonlibrary.bridge.HljWebBridgeApi
import com.dratenia.hljwebcommonlibrary.bridge.HljWebUiBridgeApi
import com.dratenia.hljwebcommonlibrary.model.ApiType
import com.dratenia.hljwebcommonlibrary.model.HljWebModel
import com.dratenia.hljwebcommonlibrary.model.HljWebTag
import com.dratenia.hljwebcommonlibrary.model.NavigationConfig
import com.dratenia.hljwebcommonlibrary.model.TouchPoint
import com.dratenia.hljwebcommonlibrary.model.WebMedia
import com.dratenia.hljwebcommonlibrary.model.WebMediaData
import com.dratenia.hljwebcommonlibrary.model.WebViewLogInfo
import com.dratenia.hljwebcommonlibrary.util.HljWebResourceHelper
import com.dratenia.hljwebcommonlibrary.util.WebUtil
import com.dratenia.hljwebcommonlibrary.views.widget.HljCompletionHandler
import com.dratenia.hljwebcommonlibrary.views.widget.HljWebView
import com.dratenia.hljwebcommonlibrary.views.widget.HljWebViewBar
import com.dratenia.hljwebcommonlibrary.views.widget.WebDebugView
import org.json.JSONObject
import com.dratenia.hljcommonlibrary.modules.route.WebCommonLibRouter

/**
 * Implements the keyboard listener so that onShowScreen can register this fragment with an
 * HljBridgetContainer activity and forward keyboard heights to the page.
 */
class HljWebViewCommonFragment :
    BaseFragment<HljWebViewCommonVm>(),
    HljBridgetKeyboardChangedListener {

    /**
     * Looks the view up on every access; requireView throws if this runs before the view exists or
     * after onDestroyView.
     */
    private val contentView: ConstraintLayout get() = requireView().findViewById(R.id.contentView)
    /**
     * Holds the last payload given to openH5Dialog; it is cleared when the page reports
     * H5_SHOWED_DIALOG and in onDestroyView, and outside code can read it but not set it.
     */
    var h5DialogData: JsonObject? = null
        private set

    /**
     * Created in initView; its handleBackPressed flag decides whether a back press goes to the
     * page or to the default handling.
     */
    private var webBridgeApi: HljWebBridgeApi? = null
    private var webUiBridgeApi: HljWebUiBridgeApi? = null
    /**
     * Set by the ADD_TAG bridge call and compared with the tag carried by live bus events, so only
     * the page that tagged itself reacts to them.
     */
    private var webTag: HljWebTag? = null
    /**
     * Pending LOGIN completion; onResume completes it once, after a user appears, and then clears
     * it.
     */
    private var loginHandle: HljCompletionHandler? = null

    /**
     * Found on every access like contentView, so it shares the same view-lifetime limits; it is
     * internal so the bridge side of the module can reach it.
     */
    internal val webView: HljWebView get() = requireView().findViewById(R.id.webView)
    private val webBar: HljWebViewBar get() = requireView().findViewById(R.id.webBar)

    /**
     * Shared with HljWebBridgeApi; all stamps are System.currentTimeMillis values, and
     * webviewInitTimestamp is the base that every logged duration is measured from.
     */
    private val webViewLogInfo = WebViewLogInfo()
    //webView是否初始化失败
    private var isInitError = true

    companion object {
        /**
         * Stores the path, title and navigationBarStyle under those bundle keys; the default style
         * 2 means the bar is hidden by updateWebNavigationBar.
         */
        @JvmStatic
        fun newInstance(
            path: String?,
            title: String? = "",
            navigationBarStyle: Int = 2
        ): HljWebViewCommonFragment {
            return HljWebViewCommonFragment()
                .apply {
                    arguments = bundleOf(
                        "path" to path,
                        "title" to title,
                        "navigationBarStyle" to navigationBarStyle
                    )
                }
        }
    }

    /**
     * The layout must contain the contentView, webView and webBar ids, because the getters above
     * look them up by id.
     */
    override fun getLayoutId()=R.layout.module_common_webview_fragment

    /**
     * The loading indicator is attached to contentView.
     */
    override fun getRegisterLoading() = contentView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the activity's load start when the activity is an HljTrackedActivity, so timings
        // include activity startup; otherwise it uses the current time. For example, a start of
        // 1000 and a current time of 1040 log 40.
        webViewLogInfo.webviewInitTimestamp = (activity as? HljTrackedActivity)?.activityLoadStartTime
            ?: System.currentTimeMillis()
        Log.d(
            "webViewClient",
            "activityLoadStartTime:${System.currentTimeMillis() - webViewLogInfo.webviewInitTimestamp}"
        )
    }

    /**
     * Starts the prefetch early; the page later collects the result through the PREFETCH bridge
     * call, which goes to getPrefetchData.
     */
    override fun onLazyLoad() {
        //预请求数据
        viewModel.prefetchData()
    }

    override fun initView() {
        initRxEvent()
        // The style is applied before the title so that the bar is already hidden or positioned
        // when the title is set.
        updateWebNavigationBar(viewModel.navigationBarStyle)
        webBar.setTitle(viewModel.title)
        // Passes the page's vertical scroll offset to the bar so the bar can react to the scroll
        // position.
        webView.setScrollChangeListener { _, scrollY, _, _ ->
            webBar.setScrollDistance(scrollY)
        }
        // JavaScript bridge calls arrive off the main thread, so each callback is posted with
        // runOnUiThread before onWebJsCallBack touches any views.
        webBridgeApi = HljWebBridgeApi(requireContext(), this, webView, webViewLogInfo) { type, msg, handler ->
            runOnUiThread { onWebJsCallBack(type, msg, handler) }
        }
        webUiBridgeApi = HljWebUiBridgeApi { type, msg, handler ->
            runOnUiThread { onWebJsCallBack(type, msg, handler) }
        }
        // The main bridge is registered with a null namespace and the UI bridge under "ui", so the
        // page reaches the second one through that prefix.
        webView.addJavascriptObject(webBridgeApi, null)
        webView.addJavascriptObject(webUiBridgeApi, "ui")
        webView.setWebViewClient(object : WebViewClient() {
            // Makes sure the cookie sync below runs only on the first onPageStarted for this
            // client.
            var init = false
            override fun onPageStarted(
                view: WebView?,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                if(!init)
                {
                    init = true
                    runOnUiThread {
                        WebUtil.syncWebCookie(context, webView)
                    }
                }
                // This stamp is overwritten at every page start, so it reflects the latest
                // navigation.
                webViewLogInfo.webviewCompletedTimestamp = System.currentTimeMillis()
                Log.d(
                    "webViewClient",
                    "onPageStarted:${webViewLogInfo.webviewCompletedTimestamp - webViewLogInfo.webviewInitTimestamp}\n${url ?: ""}"
                )
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                val url = request?.url.toString()
                // Resource details are recorded only until the first onPageFinished sets
                // h5ResourceLoadedTimestamp to a nonzero value.
                if (webViewLogInfo.h5ResourceLoadedTimestamp == 0L) {
                    Log.d(
                        "webViewClient",
                        "shouldInterceptRequest:${System.currentTimeMillis() - webViewLogInfo.webviewInitTimestamp}\n${url}"
                    )
                    webViewLogInfo.addResourceLoadingDetail(url)
                }
                var webResourceResponse:WebResourceResponse? = null
                // A null response tells the WebView to fetch the resource itself, so this only
                // changes behaviour when the helper returns a local response.
                if (activity != null && activity?.application != null) {
                    webResourceResponse = HljWebResourceHelper.requestResource(
                        activity?.application!!,
                        url
                    )
                }
                if(isInitError && !TextUtils.isEmpty(url)) {
                    val uri = Uri.parse(url)
                    if(!CommonUtil.isCollectionEmpty(uri.pathSegments) && uri.host == "web_common.example"){
                        if(uri.pathSegments.joinToString("/").endsWith("index.html")) {
                            isInitError = webResourceResponse == null
                        }
                    }
                }
                return   webResourceResponse
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Debug builds copy each finished URL to the clipboard, labelled with the app
                // name.
                if (HljCommon.debug) {
                    val clipboardManager =
                        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    clipboardManager?.setPrimaryClip(
                        ClipData.newPlainText(
                            getString(com.dratenia.hljcommonlibrary.R.string.app_name),
                            url
                        )
                    )
                }
                // The page title is used only when no title argument was given.
                if (TextUtils.isEmpty(viewModel.title)) {
                    webBar.setTitle(webView.title)
                }
                // Setting this stamp also stops the per-resource logging in
                // shouldInterceptRequest.
                webViewLogInfo.h5ResourceLoadedTimestamp = System.currentTimeMillis()
                Log.d(
                    "webViewClient",
                    "onPageFinished:${webViewLogInfo.h5ResourceLoadedTimestamp - webViewLogInfo.webviewInitTimestamp}\n${url ?: ""}"
                )
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // tel: links go to the phone dialer helper, and returning true stops the WebView
                // from navigating; all other URLs get the default handling.
                if (url.isNotEmpty() && url.startsWith("tel:")) {
                    CommonUtils.callUpPhone(requireContext(), url)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }
        })
        // Runs after the client is set, so the first onPageStarted and the resource interception
        // see the initial load.
        checkAndLoadWebResource()
    }

    private fun checkAndLoadWebResource() {
        //检测web资源
        viewModel.checkWebResource {
            // The load happens only in the check's callback; a WEB_RESOURCE_UPDATE event repeats
            // the whole check while isInitError is still true.
            loadWebUrl()
        }
    }

    /**
     * 加载固定的URL
     */
    private fun loadWebUrl(){
        // With no path, nothing is loaded.
        viewModel.path?.let {
            val headers = WebUtil.getWebHeaders(context)
            val newPath = WebUtil.addPathQuery(context, it, null)
            Log.d(
                "webViewClient",
                "loadUrl:${System.currentTimeMillis() - webViewLogInfo.webviewInitTimestamp}\n${newPath ?: ""}"
            )
            // Only when headers exist is the query-extended newPath loaded, with a cookie sync
            // first; otherwise the raw path is loaded without the added query or headers.
            if (headers != null) {
                WebUtil.syncWebCookie(context, webView)
                webView.loadUrl(newPath, headers)
            } else {
                webView.loadUrl(it)
            }
        }
    }

    /**
     * The style is stored in the view model first, so that SET_NAV_BAR compares against the
     * current style.
     */
    private fun updateWebNavigationBar(navigationBarStyle: Int) {
        viewModel.navigationBarStyle = navigationBarStyle
        HljBaseActivity.setActionBarPadding(requireContext(), webBar)
        when (navigationBarStyle) {
            // Style 1 removes the WebView's top margin so the content starts at the top of the
            // container, under the bar.
            1 -> {
                val params = webView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = 0
                webView.layoutParams = params
            }
            // Style 0 moves the content below the bar by the sum of getDp(44) and the status bar
            // height.
            0 -> {
                val params = webView.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin =
                    getDp(44) + getStatusBarHeight()
                webView.layoutParams = params
            }
            // Style 2 hides the bar and leaves the WebView's margin as it was; any other value
            // only applies the action bar padding above.
            2 -> {
                webBar.toGone()
            }
        }
    }

    /**
     * webBridgeApi/webUiBridgeApi回调处理 包含UI相关webView通信处理
     * */
    internal fun onWebJsCallBack(type: ApiType, msg: JsonObject, handler: HljCompletionHandler?) {
        when (type) {
            // Walks up the parent fragments to the nearest setWebPageDataImp and falls back to the
            // activity. A missing page_data throws and is only printed, so the tracking data is
            // not set.
            ApiType.SET_PAGE_INFO -> try {
                val pageData = VTMetaData(JSONObject(msg.toJson()).getJSONObject("page_data"))
                Log.d("HljWebBridgeApi", "setPageTrackInfo pageData->$pageData")
                var setWebPageDataImp:setWebPageDataImp? = null
                var parentFragment = this.parentFragment
                while (parentFragment != null){
                    if(parentFragment is setWebPageDataImp){
                        setWebPageDataImp = parentFragment
                        break
                    }
                    parentFragment = parentFragment.getParentFragment()
                }
                if(setWebPageDataImp == null && activity is setWebPageDataImp){
                    setWebPageDataImp = activity as setWebPageDataImp
                }
                setWebPageDataImp?.setPageData(pageData)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Completion is deferred: the handler is held until onResume sees a newly logged-in
            // user.
            ApiType.LOGIN -> {
                this.loginHandle = handler
            }
            ApiType.ADD_TAG -> {
                webTag = HljWebTag(msg.getString("tag"))
            }
            ApiType.SET_NAVIGATION_BAR_TITLE -> {
                val title = msg.getString("title")
                webBar.setTitle(title)
            }
            // The style is applied again only when it is positive and differs from the current
            // one. For example, current 2 with config 1 relayouts, while config 0 changes nothing,
            // but the bar data is still applied.
            ApiType.SET_NAV_BAR -> {
                val navigationConfig = try {
                    GsonUtil.getGsonInstance().fromJson(msg, NavigationConfig::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                navigationConfig?.let {
                    if (it.navigationBarStyle > 0 && it.navigationBarStyle != viewModel.navigationBarStyle) {
                        updateWebNavigationBar(it.navigationBarStyle)
                    }
                    webBar.setWebBarData(it, handler)
                }
            }
            // Same effect as style 2: the bar is hidden and the stored style becomes 2.
            ApiType.HIDE_NAVIGATION_BAR -> {
                updateWebNavigationBar(2)
            }
            // Forwarded only when the activity implements the listener; otherwise the call is
            // ignored.
            ApiType.SWITCH_TAB -> {
                (activity as? HljBridgetSwitchTabListener)?.onSwitchTab(msg.getString("id"))
            }
            ApiType.SET_TAB_BAR_VISIBLE -> {
                (activity as? HljBridgetTabBarChangedListener)?.onTabBarVisibleChanged(msg.getBoolean("isVisible"))
            }
            // Stamps the export time on the prefetch result just before it is handed back to the
            // page.
            ApiType.PREFETCH -> {
                viewModel.getPrefetchData(msg) {
                    it?.logInfo?.clientExportDataToH5Timestamp = System.currentTimeMillis()
                    Log.d("getPrefetchData", it.toJson())
                    handler?.complete(it.toJsonTree().asJsonObject, false)
                }
            }
            // The page has shown the dialog, so the pending payload is dropped.
            ApiType.H5_SHOWED_DIALOG -> {
                h5DialogData = null
            }
            // If the message does not parse, no upload starts and the handler is never completed.
            ApiType.UPLOAD_MEDIA -> {
                val data = try {
                    GsonUtil.getGsonInstance().fromJson(msg, WebMediaData::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (data != null) {
                    viewModel.uploadMedias(data, handler)
                }
            }
            ApiType.UPLOAD_AUDIO -> {
                val data = try {
                    GsonUtil.getGsonInstance().fromJson(msg, WebMedia::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (data != null) {
                    viewModel.uploadMedia(data, handler)
                }
            }
            // Replays a tap at the page coordinates converted with getDp: a down event and then an
            // up event with the same downTime, with event times 100 ms and 600 ms ahead. It
            // answers true after dispatch and false if dispatch throws; if the message does not
            // parse, there is no reply at all.
            ApiType.ON_CLICK -> {
                try {
                    val touchPoint = try {
                        /**
                         * 当前页面点击位置的X,Y坐标,(0,0)为左上角
                         */
                        GsonUtil.getGsonInstance().fromJson(msg, TouchPoint::class.java)
                    }catch (e: Exception){
                        e.printStackTrace()
                        null
                    }
                    if(touchPoint!=null){
                        val downTime = System.currentTimeMillis()
                        val downEvent = MotionEvent.obtain(
                            downTime,
                            System.currentTimeMillis() + 100,
                            MotionEvent.ACTION_DOWN,
                            getDp(touchPoint.x).toFloat(),
                            getDp(touchPoint.y).toFloat(),
                            0
                        )
                        webView.dispatchTouchEvent(downEvent)
                        val upEvent = MotionEvent.obtain(
                            downTime,
                            System.currentTimeMillis() + 600,
                            MotionEvent.ACTION_UP,
                            getDp(touchPoint.x).toFloat(),
                            getDp(touchPoint.y).toFloat(),
                            0
                        )
                        webView.dispatchTouchEvent(upEvent)
                        handler?.complete(newJsonObj { "result".bind(true) }, true)
                    }
                } catch (e: Exception) {
                    handler?.complete(newJsonObj { "result".bind(false) }, true)
                }
            }
            else -> {}
        }
    }

    /**
     * Fire-and-forget: the empty callback discards anything the page returns.
     */
    private fun callJs(methodName: String, params: Array<Any?>?) {
        webView.callHandler(methodName, params) {

        }
    }

    /**
     * Wraps the name, and the data when present, into a {dialogName, data} object for the overload
     * below.
     */
    fun openH5Dialog(dialogName: String, data: JsonObject? = null) {
        openH5Dialog(newJsonObj {
            "dialogName".bind(dialogName)
            if (data != null) {
                "data".bind(data)
            }
        })
    }

    /**
     * The payload is stored even when it is null or empty, but the page is called only for a
     * non-empty object.
     */
    fun openH5Dialog(h5DialogData: JsonObject?) {
        this.h5DialogData = h5DialogData
        if (h5DialogData != null && !h5DialogData.isJsonEmpty()){
            callJs("openH5Dialog", arrayOf(h5DialogData))
        }
    }

    override fun onReceiveLiveEvent(liveBusEvent: LiveBusEvent) {
        when (liveBusEvent.type) {
            LiveBusEvent.LiveBusEventType.WEB_OPEN_H5_DIALOG -> {
                // Acts only when the event has a non-empty tag equal to the tag set through
                // ADD_TAG; a page that never sent ADD_TAG ignores these events.
                val msg = liveBusEvent.any as? JsonObject
                val tag = msg?.getString("tag")
                if (!tag.isNullOrEmpty() && webTag?.tag == tag) {
                    openH5Dialog(msg.getJsonObject("h5DialogData"))
                }
            }
            LiveBusEvent.LiveBusEventType.WEB_TAG_PAGE_CALLBACK -> {
                val model = liveBusEvent.any as? HljWebModel
                model?.let {
                    // TextUtils.equals treats two nulls as equal, so a model without a tag matches
                    // a page without a tag.
                    if (TextUtils.equals(it.tag, webTag?.tag)) {
                        when (it.type) {
                            ApiType.BATCH_CLOSE -> {
                                activity?.finish()
                            }
                            else -> {}
                        }
                    }
                }
            }
            LiveBusEvent.LiveBusEventType.WEB_RESOURCE_UPDATE -> {
                // Reloads only while the entry page has not yet been confirmed as served locally.
                if(isInitError){
                    checkAndLoadWebResource()
                }
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires once after login: a handle is pending, the view model has no user yet, and a
        // global user now exists. The page receives the token and userId, and the handle is then
        // cleared so it is never completed twice.
        if (loginHandle != null && viewModel.mUser == null && user != null) {
            viewModel.mUser = user
            val jsonObj = JsonObject()
            if (user != null) {
                jsonObj.addProperty("token", token)
                jsonObj.addProperty("userId", userId)
            }
            loginHandle?.complete(jsonObj)
            loginHandle = null
        }
    }

    override fun onDestroyView() {
        // Loads a blank page before destroy so the current page stops running; after this the view
        // is gone and the view getters must not be used.
        webView.loadUrl("about:blank")
        webView.destroy()
        h5DialogData = null
        super.onDestroyView()
    }

    override fun onShowScreen() {
        super.onShowScreen()
        // Resumes the WebView, then tells the page viewDidAppear after 150 ms unless the view was
        // destroyed in the meantime.
        webView.onResume()
        Log.d("HljWebBridgeApi track", "onShowScreen")
        postDelay(150) {
            if (view == null) {
                return@postDelay
            }
            Log.d("HljWebBridgeApi track", "viewDidAppear")
            webView.callHandler("viewDidAppear", null, null)
        }
        (activity as? HljBridgetContainer)?.setBridgetKeyboardChangedListener(this)
    }

    override fun onHiddenScreen() {
        super.onHiddenScreen()
        // Pauses the WebView and notifies the page straight away, with no delay, unlike the show
        // path.
        webView.onPause()
        webView.callHandler("viewDidDisappear", null, null)
    }

    /**
     * Only in debug builds, pins a WebDebugView showing the path to the bottom-end corner of
     * contentView.
     */
    private fun initDebugView() {
        if (!HljCommon.debug) {
            return
        }
        WebDebugView(requireContext()).apply {
            setPath(viewModel.path)
        }.also {
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.bottomToBottom = ConstraintSet.PARENT_ID
            params.endToEnd = ConstraintSet.PARENT_ID
            contentView.addView(it, params)
        }
    }

    override fun onKeyboardHeightChanged(height: Int) {
        val jsonObject = JsonObject()
        // The height is converted with getPx2dp before it is sent to the page as endHeight.
        jsonObject.addProperty("endHeight", getPx2dp(height))
        callJs("onKeyboardChange", arrayOf(jsonObject))
    }

    override fun handleOnBackPressed() {
        // When the bridge reports that the page handles back presses, the press is sent to the
        // page as onBack instead of the default back handling.
        if(webBridgeApi?.handleBackPressed == true){
            callJs("onBack", arrayOf(JsonObject()))
        }else{
            super.handleOnBackPressed()
        }
    }

    override fun isSupportLiveBus() = true

    override fun supportBackPressed():Boolean{
        return true
    }

    override fun isSupportLoading()=true

    fun refreshNewMsg() {
    }

    private fun initRxEvent() {

    }

}
