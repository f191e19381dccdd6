/*
 * Drives the Flutter method channels that FlutterBoostHelper puts on the engine from the Dart
 * side, then checks what each channel did on the native side. setUp initialises MMKV, ARouter and
 * the toast module, then calls FlutterBoostHelper.setup and takes the DartSide from
 * engineReadyData, so every test needs that order. Plain calls go through `call`, which asserts a
 * finished, error-free answer. HTTP requests go through `request`, which polls the main looper
 * until the request's own stream emits. Effects are read back through Robolectric shadows (started
 * services and activities, toasts, logs) and through Cache, UserSession, HljHttp and ARouter.
 */
package com.dratenia.hljflutterlibrary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljflutterlibrary.core.HljFlutterSecondActivity
import com.dratenia.hljflutterlibrary.core.HljPushActivity
import com.dratenia.hljflutterlibrary.plugins.HljRouterPlugin
import com.dratenia.hljflutterlibrary.plugins.HljUpdatePlugin
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.models.UpdateInfo
import com.dratenia.hljhttplibrary.update.service.DownloadService
import com.dratenia.weddingitems.services.HttpServiceImpl
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.tencent.mmkv.MMKV
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartSide
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.zip.GZIPOutputStream

/** The Flutter bridge as HljApplication starts it: real plugins on the engine stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FlutterBridgeTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Assigned in setUp from the engine that FlutterBoostHelper publishes. Every channel call and
     * listen in the tests goes through it.
     */
    private lateinit var dart: DartSide

    @Before
    fun setUp() {
        // Storage and routing are initialised before FlutterBoostHelper.setup, so the plugins it
        // registers find them ready.
        MMKV.initialize(app)
        ARouter.init(app)
        // The toast module's top-level app property is set here by hand, since no
        // Application.onCreate runs to set it.
        com.dratenia.hlj_toast.core.app = app
        // The `!!` below requires setup to publish the engine synchronously; otherwise every test
        // fails here with a NullPointerException.
        FlutterBoostHelper.setup(app)
        dart = FlutterBoostHelper.engineReadyData.value!!.dartSide
    }

    /**
     * Only suits methods that answer before invokeMethod returns. The assertion needs a finished
     * result with no error, and its message is the result's string form. The call yields the
     * answered value, so a later assertEquals compares that value directly.
     */
    private fun call(channel: String, method: String, args: Any? = null): Any? =
        dart.invokeMethod(channel, method, args).also { assertTrue("$it", it.isDone && it.error == null) }.value

    @Test
    fun everyChannelAnswersUnknownMethodsWithNotImplemented() {
        // The tracker channel uses a slash, not a dot, as its separator. Each listed channel must
        // answer an unknown method with notImplemented rather than an error.
        for (channel in listOf("com.dratenia.flutter.http", "com.dratenia.flutter.cache",
                "com.dratenia.flutter.user", "com.dratenia.flutter/tracker", "com.dratenia.flutter.time",
                "com.dratenia.flutter.app", "com.dratenia.weddingItems.share")) {
            assertTrue(channel, dart.invokeMethod(channel, "noSuchMethod").notImplemented)
        }
    }

    /** Starts request [id] and waits for its one event (posted to the main looper). */
    private fun request(id: String, args: Map<String, Any?>): Map<*, *> {
        // `start` must answer true before anyone listens. The requestId is appended to the
        // arguments and also names the per-request event channel, e.g. id "1" gives
        // "com.dratenia.flutter.http/request_1".
        assertEquals(true, call(HTTP, "start", args + ("requestId" to id)))
        // Listening only after start still catches the event, because the event is posted to the
        // main looper and is not delivered until the loop below idles it.
        val stream = dart.listen("$HTTP/request_$id")
        // The HTTP work runs off the main thread, so the loop idles the looper and sleeps 10 ms
        // per pass, for up to 10 seconds.
        val deadline = System.currentTimeMillis() + 10_000
        while (stream.events.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // single() fails when no event arrived before the deadline or when more than one did.
        return stream.events.single() as Map<*, *>
    }

    @Test
    fun httpRequestGoesThroughHljHttpToTheServer() {
        // Queued responses are served in order: the first request gets 200 "ok", the second gets
        // 500.
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("ok"))
            server.enqueue(MockResponse().setResponseCode(500).setBody("bad"))
            val base = server.url("/").toString()
            // The queries map {q: 1} becomes the query string "?q=1", as checked two lines below.
            val ok = request("1", mapOf("baseUrl" to base, "path" to "/a", "queries" to mapOf("q" to 1)))
            // A success event carries exactly these three keys, with the body as a string.
            assertEquals(mapOf("event" to "success", "responseCode" to 200, "body" to "ok"), ok)
            assertEquals("/a?q=1", server.takeRequest().path)
            // A 500 answer comes back as an error_response event rather than a failed channel
            // call.
            assertEquals("error_response", request("2", mapOf("baseUrl" to base, "method" to "POST"))["event"])
        }
    }

    @Test
    fun httpFailuresBecomeTimeoutAndUnknownEvents() {
        // Starting and then shutting the server leaves a URL on a closed port, so the connection
        // fails. The bridge reports that as "timeout".
        val server = MockWebServer().apply { start(); shutdown() }
        assertEquals("timeout", request("3", mapOf("baseUrl" to server.url("/").toString()))["event"])
        // OkHttp refuses a GET with a body before anything is sent.
        assertEquals("unknown", request("4", mapOf("baseUrl" to "http://127.0.0.1/", "body" to ByteArray(1)))["event"])
    }

    @Test
    fun aRequestChannelIsReleasedWhenDartCancelsIt() {
        val server = MockWebServer().apply { start(); shutdown() }
        // The request is waited for until its one event arrives, so it has already finished when
        // Dart cancels it.
        request("6", mapOf("baseUrl" to server.url("/").toString()))
        assertTrue(dart.invokeMethod("$HTTP/request_6", "cancel").isDone)
        // No handler is left on the request's channel, so listening again reaches nothing.
        assertTrue(dart.invokeMethod("$HTTP/request_6", "listen").notImplemented)
    }

    @Test
    fun closeEndsOpenRequestStreams() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
            // `call` is used here instead of `request`, because `request` would wait out its
            // deadline for an event that never comes.
            call(HTTP, "start", mapOf("requestId" to "5", "baseUrl" to server.url("/").toString()))
            val stream = dart.listen("$HTTP/request_5")
            call(HTTP, "close")
            assertTrue(stream.isDone)
        }
    }

    @Test
    fun environmentsComeFromIHttpServiceAndSwitchTheHosts() {
        // A preset is returned exactly as HttpServiceImpl defines it.
        assertEquals(HttpServiceImpl.DEV, call(HTTP, "getEnvironmentWithType", "dev"))
        // The "pre" preset is switched to, with its host overridden.
        call(HTTP, "switchEnvironment", mapOf("type" to "pre", "host" to "http://127.0.0.1:1/"))
        // The current environment keeps the override as its host but takes hps from the PRE
        // preset, and HljHttp's global host follows the switch.
        val env = call(HTTP, "getEnvironment") as Map<*, *>
        assertEquals("http://127.0.0.1:1/", env["host"])
        assertEquals(HttpServiceImpl.PRE["hps"], env["hps"])
        assertEquals("http://127.0.0.1:1/", HljHttp.getHOST())
    }

    @Test
    fun cacheSharesOneStoreWithCache() {
        // One put takes a map and stores each entry by its value's type: Int, Double, Boolean and
        // String.
        call(CACHE, "put", mapOf("i" to 1, "d" to 2.5, "b" to true, "s" to "x"))
        // The Int 1 is read back as the Long 1L.
        assertEquals(1L, call(CACHE, "getLong", "i"))
        assertEquals(2.5, call(CACHE, "getDouble", "d"))
        assertEquals(true, call(CACHE, "getBool", "b"))
        // Cache reads a value that the channel wrote, which shows both go through one store.
        assertEquals("x", Cache.getString("s"))
        call(CACHE, "remove", "s")
        // After remove, getString answers null instead of an error.
        assertEquals(null, call(CACHE, "getString", "s"))
        // A whole number stored over a decimal reads back as the whole number.
        call(CACHE, "put", mapOf("budget" to 5500.5))
        // 6000 overwrites the earlier 5500.5 under the same key.
        call(CACHE, "put", mapOf("budget" to 6000))
        assertEquals(6000L, call(CACHE, "getLong", "budget"))
    }

    @Test
    fun userAndTokenGoThroughUserSession() {
        call(USER, "updateToken", "")
        // The user is passed as a JSON string. UserSession parses it (id 7), and getUser returns
        // the same JSON text.
        call(USER, "updateUser", "{\"id\":7}")
        assertEquals(7L, UserSession.getUser()?.id)
        assertEquals("{\"id\":7}", call(USER, "getUser"))
        call(USER, "updateToken", "t1")
        assertEquals("t1", UserSession.getToken())
        // Both the session and the channel see the token set through the channel.
        assertEquals("t1", call(USER, "getToken"))
        // DebugServiceImpl, found by ARouter, reports a release build.
        assertEquals(1, call(USER, "getReleaseMode"))
    }

    @Test
    fun trackerTakesTrackersAndAnswersUserAndCountry() {
        // trackV2 answers 1, and the JSON is logged under the tag HljTrackerCollection, where
        // ShadowLog can read it.
        assertEquals(1, call("com.dratenia.flutter/tracker", "trackV2", "{\"t\":1}"))
        assertTrue(ShadowLog.getLogsForTag("HljTrackerCollection").any { it.msg == "{\"t\":1}" })
        assertEquals(Locale.getDefault().country, call("com.dratenia.flutter/tracker", "getCountryCode"))
        // The user id comes from UserSession, so both sides agree even when no user is set.
        assertEquals(UserSession.getUser()?.id, call("com.dratenia.flutter/tracker", "getUserId"))
    }

    @Test
    fun timeAndAppInfo() {
        // Only the type is checked, since the time varies between runs.
        assertTrue(call("com.dratenia.flutter.time", "getServerTime") is Long)
        assertEquals("1.0.0", call("com.dratenia.flutter.app", "getAppVersion"))
        assertEquals(app.packageName, (call("com.dratenia.flutter.app", "getAppInfo") as Map<*, *>)["packageName"])
    }

    @Test
    fun updateHandsUpdateInfoToDownloadService() {
        // As HljApplication adds it.
        val addUpdatePlugin = Observer<FlutterEngine> { it.plugins.add(HljUpdatePlugin()) }
        // observeForever delivers the engine already held by engineReadyData at once, so the
        // plugin is on the engine before the call below. Removing the observer later does not
        // remove the plugin.
        FlutterBoostHelper.engineReadyData.observeForever(addUpdatePlugin)
        // The update call answers 1 and starts DownloadService with the UpdateInfo parcelable
        // under "updateInfo".
        assertEquals(1, call("com.dratenia.flutter.update", "update", mapOf("link" to "http://127.0.0.1/a.apk", "md5" to "0")))
        val intent = shadowOf(app).nextStartedService
        assertEquals(DownloadService::class.java.name, intent.component?.className)
        assertEquals("http://127.0.0.1/a.apk", intent.getParcelableExtra<UpdateInfo>("updateInfo")?.link)
        FlutterBoostHelper.engineReadyData.removeObserver(addUpdatePlugin)
    }

    @Test
    fun downloadServiceInstallsTheApkOfAServerThatCompresses() {
        // The 4096 bytes count up from 0 and wrap through toByte, so 256 becomes 0 again.
        val apk = ByteArray(4096) { it.toByte() }
        // The MD5 is written as lowercase hex, two digits per byte, giving 32 characters over the
        // uncompressed bytes.
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val server = MockWebServer()
        // Like most servers, it compresses the body for a client that accepts gzip.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.getHeader("Accept-Encoding").orEmpty().contains("gzip")) {
                    val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(apk) } }
                    // The server sends the gzip of the bytes, while the md5 given to the update
                    // covers the plain bytes.
                    MockResponse().setHeader("Content-Encoding", "gzip").setBody(Buffer().write(gzip.toByteArray()))
                } else {
                    MockResponse().setBody(Buffer().write(apk))
                }
        }
        val addUpdatePlugin = Observer<FlutterEngine> { it.plugins.add(HljUpdatePlugin()) }
        FlutterBoostHelper.engineReadyData.observeForever(addUpdatePlugin)
        assertEquals(1, call("com.dratenia.flutter.update", "update", mapOf("link" to server.url("/a.apk").toString(), "md5" to md5)))
        val intent = shadowOf(app).nextStartedService
        // The service is built from the very intent the update plugin started.
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().get()
        // onHandleIntent is not public, so it is called through reflection. This runs the download
        // synchronously on the test thread.
        DownloadService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, intent)
        server.shutdown()
        FlutterBoostHelper.engineReadyData.removeObserver(addUpdatePlugin)
        // The service ends by starting a VIEW activity with the APK MIME type.
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer?.action)
        assertEquals("application/vnd.android.package-archive", installer?.type)
    }

    @Test
    fun shareWithoutWechatInstalledAnswers0() {
        // A running container is set up before the share call and destroyed at the end.
        val container = Robolectric.buildActivity(HljFlutterActivity::class.java).setup()
        // Robolectric's package manager has no such app installed, so both calls answer 0.
        assertEquals(0, call(SHARE, "hadWechatApp"))
        assertEquals(0, call(SHARE, "share", mapOf("contentType" to "text", "shareInfo" to mapOf("desc" to "d"))))
        // The share also shows this toast text.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast())
        container.pause().stop().destroy()
    }

    @Test
    fun payMethodGoesToPayHelperAndItsResultBackUnderTheSameName() {
        // ActivityLifecycleHelper is registered so that the plain Activity set up next is known to
        // it. It is unregistered at the end.
        app.registerActivityLifecycleCallbacks(ActivityLifecycleHelper)
        Robolectric.buildActivity(Activity::class.java).setup()
        // An empty order fails at once (code 1000) in the mini-program pay type.
        dart.invokeMethod("com.dratenia.weddingItems.pay", "wechatMiniPay", "")
        // The pay result is posted to the main looper, so the looper must be idled before the
        // reply can be seen.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one native-to-Dart call must appear on the pay channel. It uses the invoked
        // method name and carries the result code as its argument.
        val reply = dart.outboundCalls("com.dratenia.weddingItems.pay").single()
        assertEquals("wechatMiniPay" to 1000, reply.method to reply.arguments)
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper)
    }

    @Test
    fun routerPushGoesToTheRunningFlutterContainer() {
        // The container must be running so that the push reaches the engine.
        val container = Robolectric.buildActivity(HljFlutterActivity::class.java).setup()
        HljRouterPlugin.push("/flutter/order", mapOf("id" to 3))
        // The push arrives as one outbound "push" call with routeName and arguments.
        val push = dart.outboundCalls("com.dratenia.flutter.router").single()
        assertEquals("push", push.method)
        assertEquals(mapOf("routeName" to "/flutter/order", "arguments" to mapOf("id" to 3)), push.arguments)
        container.pause().stop().destroy()
    }

    @Test
    fun flutterRoutesOpenContainersTheSecondOneAboveTheFirst() {
        app.registerActivityLifecycleCallbacks(ActivityLifecycleHelper)
        Robolectric.buildActivity(Activity::class.java).setup()
        // The query "?x=1" is stripped from the URL and merged with the arguments. The query value
        // stays a String ("1") and the argument keeps its Int (2), all in one HashMap.
        open("/flutter/home?x=1", mapOf("y" to 2))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HljFlutterActivity::class.java.name, intent.component?.className)
        assertEquals("/flutter/home", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        assertEquals(hashMapOf("x" to "1", "y" to 2), intent.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAMS))
        // The first container is built from the started intent. Once it runs, the next Flutter
        // route opens HljFlutterSecondActivity instead.
        val first = Robolectric.buildActivity(HljFlutterActivity::class.java, intent).setup()
        open("/flutter/cart")
        assertEquals(HljFlutterSecondActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        first.pause().stop().destroy()
        app.unregisterActivityLifecycleCallbacks(ActivityLifecycleHelper)
    }

    @Test
    fun nativeRoutesGoToARouterWithTypedExtrasAndCustomerServiceToTheWebPage() {
        Robolectric.buildActivity(Activity::class.java).setup()
        addRoute("/app/native_page")
        open("hlj://native/app/native_page", mapOf("i" to 1, "l" to 2L, "b" to true, "m" to hashMapOf("k" to "v")))
        val extras = shadowOf(app).nextStartedActivity.extras!!
        // Int, Long and Boolean extras keep their types, while a map becomes a JSON string.
        assertEquals(listOf(1, 2L, true, "{\"k\":\"v\"}"), listOf("i", "l", "b", "m").map { extras.get(it) })
        // customerService is not looked up in ARouter. It starts a web page whose "path" extra
        // ends with this entrance parameter.
        open("hlj://native/app/customerService")
        val web = shadowOf(app).nextStartedActivity
        assertTrue(web.getStringExtra("path")!!.endsWith("entrance=HYT_SX"))
    }

    @Test
    fun pushActivityPushesItsRoute() {
        // Started with a "route" extra, the push activity opens HljFlutterActivity on that route.
        Robolectric.buildActivity(HljPushActivity::class.java, Intent().putExtra("route", "/flutter/order")).setup()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HljFlutterActivity::class.java.name, intent.component?.className)
        assertEquals("/flutter/order", intent.getStringExtra(FlutterBoostActivity.EXTRA_URL))
    }

    /**
     * FlutterBoost is told to open a page by name, with arguments that may be null.
     */
    private fun open(page: String, args: Map<String, Any>? = null) =
        FlutterBoost.instance().open(FlutterBoostRouteOptions.Builder().pageName(page).arguments(args).build())

    /** Routes [path] to a plain Activity, as a routed page of another module would be. */
    @Suppress("UNCHECKED_CAST")
    private fun addRoute(path: String) {
        // ARouter's Warehouse.routes is a static map, read through reflection and written
        // directly.
        val routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
            .apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // The group is the first path segment: "/app/native_page".split("/") gives ["", "app",
        // "native_page"], so the group is "app".
        routes[path] = RouteMeta.build(RouteType.ACTIVITY, Activity::class.java, path, path.split("/")[1], 0, 0)
    }

    /**
     * Channel names used by several tests.
     */
    private companion object {
        const val HTTP = "com.dratenia.flutter.http"
        const val CACHE = "com.dratenia.flutter.cache"
        const val USER = "com.dratenia.flutter.user"
        const val SHARE = "com.dratenia.weddingItems.share"
    }
}
