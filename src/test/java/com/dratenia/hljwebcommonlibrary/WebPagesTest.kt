/*
 * Covers the routes that open web pages (privacy link, pay page, customer service, common page and
 * tab page), the offline package and update download, and the bridge calls. `setUp` points the
 * base host at the local server, clears the per-path hosts, builds a bare host activity and clears
 * the logged-in user. A route starts an intent from host; `nextStarted` takes it and Robolectric
 * builds the target activity from it. `idle` runs work queued on the main looper. `waitFor` polls
 * for results produced on other threads.
 */
package com.dratenia.hljwebcommonlibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcorewraplibrary.mvvm.ext.utils.navigation2IntelligentCustomer
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljwebcommonlibrary.model.PreFetchInfo
import com.dratenia.hljwebcommonlibrary.util.WebUtil
import com.dratenia.hljwebcommonlibrary.views.activity.HljWebViewCommonActivity
import com.dratenia.hljwebcommonlibrary.views.activity.tab.HljWebTabCommonActivity
import com.dratenia.hljwebcommonlibrary.views.fragment.HljWebViewCommonFragment
import com.dratenia.hljwebcommonlibrary.views.widget.HljWebView
import com.dratenia.weddingitems.R
import com.dratenia.weddingitems.view.PayWebViewActivity
import com.dratenia.weddingitems.view.PrivacyAgreementData
import com.dratenia.weddingitems.view.UserPrivacyProtocolDialog
import com.dratenia.weddingitems.view.WebViewActivity
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The web pages opened as the app opens them, their pages loaded from a local server or the
 * offline package in assets, and the JS bridge driven as a page drives it (through the
 * `_hljbridge` interface); native → page calls are read from the last evaluated script. The app
 * starts as it does on a device (HljApplication), its requests sent to a local server.
 */
@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * Routes are started from this activity, and `nextStarted(host)` reads the intents they start.
     */
    private lateinit var host: AppCompatActivity

    @Before
    fun setUp() {
        server.start()
        HljHttp.setHOST(server.url("/").toString())
        // The app's start points the per-path hosts at production.
        listOf("p", "data", "hms", "hps").forEach { HljHttp.addDynamicHostMap(it, null) }
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Removes the cached user and token, then reloads them so UserSession sees nobody logged
        // in; the login test depends on this.
        Cache.removeValueForKey(UserSession.USER_KEY)
        Cache.removeValueForKey(UserSession.TOKEN_KEY)
        UserSession.reloadUser()
        UserSession.reloadToken()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Runs the tasks queued on the main looper, which the test thread must drain itself.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to ten seconds, checking before each idle, so an already true condition returns
     * at once; a timeout fails with the given name.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle()
            // The short sleep gives background threads time to post their results back.
            Thread.sleep(10)
        }
    }

    /**
     * A main-frame GET with a gesture, which is all that shouldOverrideUrlLoading and
     * shouldInterceptRequest are given here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val WebView.client: WebViewClient get() = shadowOf(this).webViewClient
    /**
     * Holds only the latest evaluated script, so each check has to come before the next call that
     * runs script.
     */
    private val WebView.lastScript: String? get() = shadowOf(this).lastEvaluatedJavascript

    /** Calls a bridge method as the page does; returns the bridge's answer. */
    private fun HljWebView.call(method: String, data: String? = null, callback: String? = null): String {
        val bridge = shadowOf(this).getJavascriptInterface(HljWebView.BRIDGE_NAME)
        // With data {"a":1} and callback onX this gives {"data":{"a":1},"_hljcb":"onX"}, and with
        // neither it gives {}; data goes in unparsed, so "{oops" reaches the bridge as is.
        val args = buildString {
            append("{")
            data?.let { append("\"data\":$it") }
            callback?.let { append(if (data != null) "," else "").append("\"_hljcb\":\"$it\"") }
            append("}")
        }
        // Reflection calls the bridge's public call(String, String); isAccessible lets the call
        // through even if the bridge's class is not public.
        return bridge.javaClass.getMethod("call", String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(bridge, method, args) as String
    }

    /**
     * Each call takes one started intent; if none was started, the non-null return type makes it
     * throw.
     */
    private fun nextStarted(from: Activity): Intent = shadowOf(from).nextStartedActivity

    private fun unzipPackage() {
        val done = CountDownLatch(1)
        // Written on the callback's thread and read after await; the latch makes the write visible
        // here.
        var unzipped = false
        // The package of webzip.json (unzipped at the app's start, or now).
        val callback: (Boolean) -> Unit = { unzipped = it; done.countDown() }
        HljWebCommon.unzipAssetFolder(app, "hlj-unity-app", callback)
        assertTrue(done.await(10, TimeUnit.SECONDS) && unzipped)
        // Using the callback after the wait keeps it strongly reachable until the unzip has
        // answered.
        callback.hashCode()
    }

    /**
     * Returns the activity and its only fragment; `single` fails if there are none or several.
     */
    private fun openCommonPage(path: String, title: String? = null): Pair<HljWebViewCommonActivity, HljWebViewCommonFragment> {
        ARouter.getInstance().build("/web_common_lib/web_view_common_activity")
            .withString("path", path).withString("title", title).withInt("navigationBarStyle", 0).navigation(host)
        val activity = Robolectric.buildActivity(HljWebViewCommonActivity::class.java, nextStarted(host))
            .setup().get()
        // Lets the fragment's queued work run before the test uses it.
        idle()
        return activity to activity.supportFragmentManager.fragments.single() as HljWebViewCommonFragment
    }

    @Test
    fun privacyLinkOpensWebViewActivityWhichHandsAlipayLinksToAlipay() {
        val page = server.url("/privacy").toString()
        val dialog = UserPrivacyProtocolDialog(host, PrivacyAgreementData(agreementUrl = page), {}, {})
        // The link is a ClickableSpan in the message; the first one is clicked directly, as a tap
        // would.
        val text = dialog.findViewById<TextView>(R.id.tvAlertMsg)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)

        val activity = Robolectric.buildActivity(WebViewActivity::class.java, nextStarted(host)).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        assertEquals(page, shadowOf(webView).lastLoadedUrl)
        // The agreement URL is loaded as given, with mixed content never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        val bar = activity.findViewById<android.view.View>(R.id.navigationBar)
        assertEquals("隐私政策", bar.findViewById<TextView>(com.dratenia.hljcommonlibrary.R.id.tvTitle).text.toString())

        val alipay = "alipays://platformapi/startapp?appId=20000067"
        // True means the client took the link: an alipays: URL goes out as an intent carrying it,
        // while a link on the same server returns false and is left to the WebView.
        assertTrue(webView.client.shouldOverrideUrlLoading(webView, request(alipay)))
        assertEquals(alipay, nextStarted(activity).dataString)
        assertFalse(webView.client.shouldOverrideUrlLoading(webView, request("$page/next")))

        // Without the Alipay app, a scheme= link offers to install it.
        shadowOf(app).checkActivities(true)
        // The alipays URL travels encoded in the scheme parameter; the client takes the link and
        // the install offer becomes the latest dialog.
        val wrapped = "https://mclient.alipay.com/pay?scheme=" + Uri.encode(alipay)
        assertTrue(webView.client.shouldOverrideUrlLoading(webView, request(wrapped)))
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("未检测到支付宝客户端，请安装后重试。", offer.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun payWebViewClosesWhenTheUserComesBackFromThePayApp() {
        val page = server.url("/pay").toString()
        // The pay page gets its URL through the "url" extra.
        ARouter.getInstance().build("/app/pay_web_view").withString("url", page).navigation(host)
        val controller = Robolectric.buildActivity(PayWebViewActivity::class.java, nextStarted(host)).setup()
        assertEquals(page, shadowOf(controller.get().findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertFalse(controller.get().isFinishing)
        // The pause-stop-restart-start-resume cycle of leaving for another app and coming back;
        // the first resume after setup did not close it, but this one does.
        controller.pause().stop().restart().start().resume()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun customerServiceOpensTheCommonWebViewThatSendsViewEventsKeyboardAndBack() {
        // "HYT_SX" is the entrance; it ends up as the entrance query in the hash route of the
        // loaded URL.
        host.navigation2IntelligentCustomer("HYT_SX")
        val intent = nextStarted(host)
        assertEquals(HljWebViewCommonActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(HljWebViewCommonActivity::class.java, intent).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.fragments.single() as HljWebViewCommonFragment
        val webView = fragment.webView
        val loaded = shadowOf(webView)
        assertEquals(
            "https://webview.example/hlj-unity-app/index.html#/pages/IntelligentCustomerService/index?entrance=HYT_SX",
            loaded.lastLoadedUrl
        )
        // The load also sends an appName header.
        assertEquals("hpwholesale", loaded.lastAdditionalHttpHeaders["appName"])

        // Moves the clock 200 ms, running the tasks due by then; the viewDidAppear call to the
        // page is among them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(webView.lastScript!!.contains("\"method\":\"viewDidAppear\""))

        // Reporting the keyboard to the activity reaches the page as onKeyboardChange.
        activity.onOpened(300)
        assertTrue(webView.lastScript!!.contains("\"method\":\"onKeyboardChange\""))

        // The page takes the back key: back goes to it, and the page stays.
        assertEquals("{\"code\":0}", webView.call("handleBackPressed", "{\"enable\":true}"))
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(webView.lastScript!!.contains("\"method\":\"onBack\""))
        assertFalse(activity.isFinishing)

        // Pages tagged alike close together.
        webView.call("addTag", "{\"tag\":\"order\"}")
        webView.call("batchClose", "{\"tag\":\"order\"}")
        // The close is awaited rather than checked at once, because it only happens once queued
        // work has run.
        waitFor("batch close") { activity.isFinishing }
    }

    @Test
    fun offlinePackageServesPagesPrefetchAndTabs() {
        // The offline package must be unzipped before the page opens so its files can be served
        // locally.
        unzipPackage()
        // This answers the prefetch request that opening the page sends.
        server.enqueue(MockResponse().setBody("{\"status\":{\"RetCode\":0},\"data\":{\"greeting\":\"hi\"}}"))
        val path = "https://web_common.example/hlj-unity-app/index.html#/pages/IntelligentCustomerService/index?entrance=HYT_SX"
        val (_, fragment) = openCommonPage(path)
        val webView = fragment.webView

        // The page URL is answered from the package's index.html; a file missing from the package
        // gives null, leaving the WebView to fetch it.
        val page = webView.client.shouldInterceptRequest(webView, request(path))!!
        assertEquals("text/html", page.mimeType)
        assertTrue(page.data.reader().readText().contains("<div id=\"app\"></div>"))
        assertNull(webView.client.shouldInterceptRequest(webView, request("https://web_common.example/hlj-unity-app/none.js")))

        // prefetch.json's request went out when the page opened; the page gets its answer.
        val prefetched = Uri.parse(server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertEquals("/p/wedding/customer/entrance", prefetched.path)
        assertEquals("HYT_SX", prefetched.getQueryParameter("entrance"))
        // The prefetch is looked up by name and its stored answer is passed to window.onEntrance.
        webView.call("prefetch", "{\"name\":\"entrance\"}", "onEntrance")
        waitFor("prefetch answer") { webView.lastScript?.contains("window.onEntrance(") == true }
        assertTrue(webView.lastScript!!, webView.lastScript!!.contains("\"greeting\":\"hi\""))
        // Unlike other answers, this one leaves the callback defined.
        assertFalse(webView.lastScript!!.contains("delete window.onEntrance"))

        // The tab activity builds one tab a page of tab.json.
        ARouter.getInstance().build("/web_common_lib/web_tab_common_activity")
            .withString("configPath", "hlj-unity-app/tab.json").withString("id", "mine").navigation(host)
        val tabs = Robolectric.buildActivity(HljWebTabCommonActivity::class.java, nextStarted(host)).setup().get()
        val bar = tabs.findViewById<LinearLayout>(com.dratenia.hljwebcommonlibrary.R.id.llTabs)
        waitFor("tabs") { bar.childCount == 2 }
        val pager = tabs.findViewById<ViewPager2>(com.dratenia.hljwebcommonlibrary.R.id.viewPaper)
        // Opening with id "mine" selected the second of the two tabs.
        assertEquals(1, pager.currentItem)

        // The tab page's script switches tabs by id and hides and shows the tab bar.
        lateinit var mine: HljWebViewCommonFragment
        // The page fragment sits in a tab fragment's child manager, so it is searched for there
        // and kept in mine once it exists.
        waitFor("tab page") {
            tabs.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HljWebViewCommonFragment>().firstOrNull()?.also { mine = it } != null
        }
        mine.webView.call("switchTab", "{\"id\":\"home\"}")
        waitFor("switch to home") { pager.currentItem == 0 }
        // An unknown id leaves the pager on the tab it is showing.
        mine.webView.call("switchTab", "{\"id\":\"none\"}")
        idle()
        assertEquals(0, pager.currentItem)
        mine.webView.call("setTabBarVisible", "{\"isVisible\":false}")
        waitFor("tab bar hidden") { bar.visibility == View.GONE }
        mine.webView.call("setTabBarVisible", "{\"isVisible\":true}")
        waitFor("tab bar shown") { bar.visibility == View.VISIBLE }

        // A tab config without tabs shows an empty pager.
        File(HljWebCommon.getCurrentFile("hlj-unity-app/tab.json").parentFile, "no_tabs.json").writeText("{\"height\":56}")
        ARouter.getInstance().build("/web_common_lib/web_tab_common_activity")
            .withString("configPath", "hlj-unity-app/no_tabs.json").navigation(host)
        val empty = Robolectric.buildActivity(HljWebTabCommonActivity::class.java, nextStarted(host)).setup().get()
        val emptyPager = empty.findViewById<ViewPager2>(com.dratenia.hljwebcommonlibrary.R.id.viewPaper)
        // A config with no tabs gives zero pages, turns swiping off and hides the tab bar.
        waitFor("empty pager") { emptyPager.adapter?.itemCount == 0 && !emptyPager.isUserInputEnabled }
        assertEquals(View.GONE, empty.findViewById<LinearLayout>(com.dratenia.hljwebcommonlibrary.R.id.llTabs).visibility)
    }

    @Test
    fun pageUrlsKeepTheirQueryParameters() {
        // Adds the query with "?" when the URL has none and with "&" when it already has one.
        assertEquals("https://h5.example/page?from=app", WebUtil.addPathQuery(app, "https://h5.example/page", "from=app"))
        assertEquals("https://h5.example/page?id=1&from=app", WebUtil.addPathQuery(app, "https://h5.example/page?id=1", "from=app"))
        // A prefetch placeholder takes its own parameter, not one whose name ends with it.
        val info = PreFetchInfo(params = JsonObject().apply { addProperty("id", "\${id}") })
        // In "user_id=5&id=9", the placeholder must pick up id's 9, not user_id's 5.
        assertEquals("9", info.getMatchParams("https://h5.example/page?user_id=5&id=9")!!.get("id").asString)
    }

    @Test
    fun prefetchPutSendsItsParamsAsTheBody() {
        val (_, fragment) = openCommonPage(server.url("/h5").toString())
        // Queued once the page is open, this response answers the PUT that loadData sends.
        server.enqueue(MockResponse().setBody("{}"))
        val params = JsonObject().apply { addProperty("count", 2) }
        fragment.viewModel.loadData(PreFetchInfo(server.url("/cart").toString(), params, "put", "cart"))
        idle()
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("PUT /cart", "${sent.method} ${sent.path}")
        // The params go out as a JSON body, leaving the path as plain /cart.
        assertEquals("{\"count\":2}", sent.body.readUtf8())
    }

    @Test
    fun commonPageWiresItsNewViewWhenTheViewIsMadeAgain() {
        val page = server.url("/h5").toString()
        val (activity, fragment) = openCommonPage(page, title = "宾客名单")
        // Detaching and attaching destroys and rebuilds the fragment's view while keeping the same
        // fragment; commitNow runs each step at once.
        activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        idle()
        val view = fragment.requireView()
        // The new view must load the page again and show the title again.
        assertEquals(page, shadowOf(view.findViewById<WebView>(com.dratenia.hljwebcommonlibrary.R.id.webView)).lastLoadedUrl)
        val bar = view.findViewById<View>(com.dratenia.hljwebcommonlibrary.R.id.webBar)
        assertEquals("宾客名单", bar.findViewById<TextView>(com.dratenia.hljwebcommonlibrary.R.id.tvTitle).text.toString())
    }

    @Test
    fun aBrokenUpdatePackageIsNotTakenForTheUpdate() {
        // The package breaks off inside its second file.
        val zip = ByteArrayOutputStream()
        // Measured after the first entry is flushed, so it counts the bytes of the whole first
        // file.
        var firstFileEnd = 0
        ZipOutputStream(zip).use { out ->
            out.putNextEntry(ZipEntry("upd/index.html"))
            out.write("<html></html>".toByteArray())
            out.closeEntry()
            out.flush()
            firstFileEnd = zip.size()
            out.putNextEntry(ZipEntry("upd/app.js"))
            // Random bytes barely compress, so the second entry runs far past the cut and the cut
            // lands inside it.
            out.write(Random(1).nextBytes(20_000))
            out.closeEntry()
        }
        // If the first file ended at 150 bytes, this keeps 5,150, cutting the second file short
        // and dropping the central directory.
        val broken = zip.toByteArray().copyOf(firstFileEnd + 5_000)
        // Serves the broken zip at its path; any other request gets a module list naming one
        // module, "upd", version 2, whose package is that zip.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path == "/pkg/upd.zip") {
                MockResponse().setBody(Buffer().write(broken))
            } else {
                MockResponse().setBody("{\"status\":{\"RetCode\":0},\"data\":{\"modules\":[{\"symbol\":\"upd\",\"version\":\"2\",\"packageUrl\":\"${server.url("/pkg/upd.zip")}\"}]}}")
            }
        }
        // Stays null until the update run reports, which is the condition waited on.
        var updated: Boolean? = null
        val listener: (Boolean) -> Unit = { updated = it }
        HljWebCommon.addUpdateListener(listener)
        HljWebCommon.initUpdate(host)
        waitFor("update") { updated != null }
        // Removed so later update runs can't write to this test's variable.
        HljWebCommon.removeUpdateListener(listener)
        // The run reports true, yet the broken module is neither registered nor stored under its
        // version folder.
        assertEquals(true, updated)
        assertNull(HljWebCommon.getModule("upd/index.html"))
        assertFalse(File(app.filesDir, "web_update/upd/2").exists())
    }

    @Test
    fun unzipCallsBackAnInlineCallback() {
        // The first callback holds the unzip thread while the second, referenced by nothing else,
        // waits its turn through a garbage collection.
        val holding = CountDownLatch(1)
        val release = CountDownLatch(1)
        // Blocks the unzip thread for up to ten seconds, until released.
        val first: (Boolean) -> Unit = { holding.countDown(); release.await(10, TimeUnit.SECONDS) }
        HljWebCommon.unzipAssetFolder(app, "hlj-unity-app", first)
        // The first callback is now running, so the second call has to wait behind it.
        assertTrue(holding.await(10, TimeUnit.SECONDS))
        val done = CountDownLatch(1)
        HljWebCommon.unzipAssetFolder(app, "hlj-unity-app") { done.countDown() }
        // Three collections run while the second callback, referenced only by the call, is
        // waiting.
        repeat(3) { System.gc() }
        release.countDown()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // Using first here keeps it reachable to the end, so only the second callback faces
        // collection.
        first.hashCode()
    }

    @Test
    fun bridgeSetsTitleAndNavBarAndAnswersLoginAndDialogs() {
        val (_, fragment) = openCommonPage(server.url("/h5").toString(), title = "宾客名单")
        val webView = fragment.webView
        val bar = fragment.requireView().findViewById<android.view.View>(com.dratenia.hljwebcommonlibrary.R.id.webBar)
        assertEquals("宾客名单", bar.findViewById<TextView>(com.dratenia.hljwebcommonlibrary.R.id.tvTitle).text.toString())
        // The bridge replaces the title the route set.
        webView.call("setNavigationBarTitle", "{\"title\":\"订单\"}")
        assertEquals("订单", bar.findViewById<TextView>(com.dratenia.hljwebcommonlibrary.R.id.tvTitle).text.toString())

        // A nav bar button answers every click, keeping the call open.
        webView.call("ui.setNavBar", "{\"customButtonList\":[{\"text\":\"分享\",\"tag\":\"share\",\"useCustomTint\":false}]}", "onNav")
        bar.findViewById<LinearLayout>(com.dratenia.hljwebcommonlibrary.R.id.llCustomItems).getChildAt(0).performClick()
        // Wrapped in try/catch, with no delete, so the callback stays for the next click.
        assertEquals("try{window.onNav({\"index\":0,\"tag\":\"share\"})}catch(e){}", webView.lastScript)

        // Login: the login page opens; back logged in, the page gets the token.
        webView.call("login", "{}", "onLogin")
        idle()
        // The login page opens as the Flutter activity on the /flutter/login route.
        val login = nextStarted(host)
        assertEquals(HljFlutterActivity::class.java.name, login.component?.className)
        assertEquals("/flutter/login", login.getStringExtra("url"))
        // Logging in is done by writing the cache and reloading the session; the pause and resume
        // then stand for coming back to the page.
        Cache.put(UserSession.USER_KEY, "{\"id\":7}")
        Cache.put(UserSession.TOKEN_KEY, "tk")
        UserSession.reloadUser()
        UserSession.reloadToken()
        fragment.onPause()
        fragment.onResume()
        // On resume the waiting callback gets the token and user id, and is then deleted.
        assertEquals("try{window.onLogin({\"token\":\"tk\",\"userId\":7})}catch(e){};delete window.onLogin", webView.lastScript)

        // An H5 dialog is opened on the page until the page says it showed it.
        fragment.openH5Dialog("coupon")
        assertTrue(webView.lastScript!!.contains("\"method\":\"openH5Dialog\""))
        // The dialog data is held until the page confirms it showed the dialog.
        assertEquals("coupon", fragment.h5DialogData!!.get("dialogName").asString)
        webView.call("h5ShowedDialog")
        idle()
        assertNull(fragment.h5DialogData)

        // A click at the given point is answered with result true, and the callback is deleted.
        webView.call("onClick", "{\"x\":10,\"y\":20}", "onTap")
        assertEquals("try{window.onTap({\"result\":true})}catch(e){};delete window.onTap", webView.lastScript)
    }

    @Test
    fun bridgeUploadsMediaWithItsUrlOrFailure() {
        val (_, fragment) = openCommonPage(server.url("/h5").toString())
        val webView = fragment.webView
        // Any readable file will do; its text is looked for in the request body.
        val image = File(app.cacheDir, "a.txt").apply { writeText("image") }
        val audio = File(app.cacheDir, "b.txt").apply { writeText("audio") }
        // This response gives the URL passed back to the page.
        server.enqueue(MockResponse().setBody("{\"url\":\"https://cdn.example/a.jpg\"}"))
        webView.call("uploadMedia", "{\"images\":[{\"fileUrl\":\"${image.path}\",\"type\":\"image\"}]}", "onUpload")
        // Each answer here ends by deleting the callback, so that marks the answer as in.
        waitFor("upload") { webView.lastScript?.contains("delete window.onUpload") == true }
        assertTrue(webView.lastScript!!, webView.lastScript!!.contains("\"success\":\"success\""))
        assertTrue(webView.lastScript!!.contains("\"url\":\"https://cdn.example/a.jpg\""))
        // Takes no timeout because the upload has already been answered.
        val sent = server.takeRequest()
        assertEquals("/p/upload/file", sent.path)
        assertTrue(sent.body.readUtf8().contains("image"))

        // A 500 response makes the answer report "fail".
        server.enqueue(MockResponse().setResponseCode(500))
        webView.call("uploadAudio", "{\"fileUrl\":\"${audio.path}\",\"type\":\"audio\"}", "onAudio")
        waitFor("upload failure") { webView.lastScript?.contains("delete window.onAudio") == true }
        assertTrue(webView.lastScript!!, webView.lastScript!!.contains("\"success\":\"fail\""))
        // The multipart body has a part whose value is "Audio".
        assertTrue(server.takeRequest().body.readUtf8().contains("\r\n\r\nAudio\r\n"))
    }

    @Test
    fun bridgeRefusesBadCallsAndAnswersMissingPrefetchWithAnError() {
        val (_, fragment) = openCommonPage(server.url("/h5").toString())
        val webView = fragment.webView
        // Data that isn't valid JSON is refused with code -1.
        assertTrue(webView.call("setNavBar", "{oops").startsWith("{\"code\":-1"))
        assertEquals("{\"code\":-1,\"message\":\"no method noSuch\"}", webView.call("noSuch", "{}"))
        // A page_data that is not an object is still accepted, with code 0.
        assertEquals("{\"code\":0}", webView.call("setPageInfo", "{\"page_data\":\"not an object\"}"))
        webView.call("prefetch", "{\"name\":\"none\"}", "onNone")
        waitFor("prefetch error") { webView.lastScript?.contains("window.onNone(") == true }
        // A prefetch name that has no entry is answered through the callback with an error
        // message.
        assertTrue(webView.lastScript!!, webView.lastScript!!.contains("\"msg\":\"数据为空\""))
    }
}
