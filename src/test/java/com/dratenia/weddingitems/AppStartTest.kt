/*
 * Starts the launcher activity from the manifest's launch intent and follows the privacy consent
 * flow: whether UserPrivacyProtocolDialog shows, what confirming or cancelling stores in Cache,
 * and which HljFlutterActivity page the splash opens next. Tests that store consent point HljHttp
 * at a MockWebServer answering 500, so the agreement check fails and the fallback paths run. Cache
 * and UserSession are shared by all tests in the process, so aStoredTokenOpensHome puts a null
 * token back at its end. tearDown takes down the splash and shuts the server.
 */
package com.dratenia.weddingitems

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljcommonlibrary.ext.toJson
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljhttplibrary.HljHttp
import com.dratenia.hljhttplibrary.services.HljHttpConfigType
import com.dratenia.hljhttplibrary.services.IHttpService
import com.dratenia.weddingitems.view.PrivacyAgreementData
import com.dratenia.weddingitems.view.SplashActivity
import com.dratenia.weddingitems.view.UserPrivacyProtocolDialog
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The app starts as Android starts it: HljApplication from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val server = MockWebServer()
    private var controller: ActivityController<SplashActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.shutdown()
    }

    /**
     * Before launching, the sequence drains ActivityLifecycleHelper. It ends only when
     * currentActivity returns null, so each onActivityDestroyed call has to move currentActivity
     * on. A non-null route is passed as the "route" extra.
     */
    private fun launch(route: String? = null): SplashActivity {
        // Each test is a new process: no activity of an earlier test is alive.
        generateSequence { ActivityLifecycleHelper.currentActivity }.forEach { ActivityLifecycleHelper.onActivityDestroyed(it) }
        val app = RuntimeEnvironment.getApplication()
        // The double-bang fails the test at once if the manifest declares no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        route?.let { intent.putExtra("route", it) }
        controller = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        return controller!!.get()
    }

    /**
     * as? gives null both when no dialog was shown and when the latest dialog is of another type.
     * Tests use !! to fail on either.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as? UserPrivacyProtocolDialog

    /**
     * Waits up to 100 rounds of 50 ms, about five seconds, for the splash to start its next
     * activity, idling the main looper each round. nextStartedActivity hands each started intent
     * out only once.
     */
    private fun openedFlutterPage(splash: SplashActivity): Intent {
        var next: Intent? = null
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(splash).nextStartedActivity
            if (next != null) break
            Thread.sleep(50)
        }
        assertEquals(HljFlutterActivity::class.java.name, next!!.component!!.className)
        return next
    }

    @Test
    fun servicesAreFoundThroughTheBuiltRouteTables() {
        val service = ARouter.getInstance().navigation(IHttpService::class.java)
        assertEquals("https://api.shop.example/", service.getHttpConfig(HljHttpConfigType.PRO)["host"])
    }

    @Test
    fun firstRunShowsThePrivacyDialog() {
        launch()
        assertTrue(dialog()!!.isShowing)
    }

    @Test
    fun agreeingStoresConsentAndOpensLoginWithTheRoute() {
        val splash = launch(route = "/flutter/order/detail")
        dialog()!!.findViewById<Button>(R.id.btnConfirm).performClick()
        assertTrue(Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false))
        val page = openedFlutterPage(splash)
        assertEquals("/flutter/login", page.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        val params = page.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAMS) as Map<*, *>
        // The requested route reaches the login page under the "router" key of its URL params.
        assertEquals("/flutter/order/detail", params["router"])
        assertTrue(splash.isFinishing)
    }

    @Test
    fun aStoredTokenOpensHome() {
        Cache.put(UserSession.TOKEN_KEY, "token")
        // reloadToken makes UserSession read the token just put in Cache. The same pair at the end
        // clears it for later tests.
        UserSession.reloadToken()
        val splash = launch()
        dialog()!!.findViewById<Button>(R.id.btnConfirm).performClick()
        assertEquals("/flutter/home", openedFlutterPage(splash).getStringExtra(FlutterBoostActivity.EXTRA_URL))
        Cache.put(UserSession.TOKEN_KEY, null)
        UserSession.reloadToken()
    }

    @Test
    fun decliningFinishesTheSplash() {
        val splash = launch()
        dialog()!!.findViewById<Button>(R.id.btnCancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(Cache.getBoolean("AGREE_PRIVACY_PROTOCOL", false))
    }

    @Test
    fun aSecondStartWithConsentSkipsTheDialogWhenTheCheckFails() {
        Cache.put("AGREE_PRIVACY_PROTOCOL", true)
        // Only one response is queued, so the single agreement request gets a 500. HOST and the
        // "hms" dynamic host both point at the server.
        server.enqueue(MockResponse().setResponseCode(500))
        HljHttp.setHOST(server.url("/").toString())
        HljHttp.addDynamicHostMap("hms", server.url("/").toString())
        val splash = launch()
        assertNull(dialog())
        assertEquals("/flutter/login", openedFlutterPage(splash).getStringExtra(FlutterBoostActivity.EXTRA_URL))
        // takeRequest returns the request the server recorded, so the agreement check went out
        // even though the dialog never showed.
        assertTrue(server.takeRequest().path!!.startsWith("/hms/basicData/appApi/privacyAgreement/getNewAgreement"))
    }

    @Test
    fun aFailedCheckFallsBackToTheCachedAgreement() {
        Cache.put("AGREE_PRIVACY_PROTOCOL", true)
        // The stored read time 1000 is earlier than the cached agreement's versionUpdateTime 2000.
        // With the check failing, the test expects the dialog built from this cached agreement.
        Cache.put("privacy_protocol_read_time", 1_000L)
        Cache.put("privacy_protocol_update_cache",
            PrivacyAgreementData(version = "2.2", updateMainPoints = "新增共享清单", versionUpdateTime = 2_000L).toJson())
        server.enqueue(MockResponse().setResponseCode(500))
        HljHttp.setHOST(server.url("/").toString())
        HljHttp.addDynamicHostMap("hms", server.url("/").toString())
        launch()
        // The dialog comes after the failed check rather than during launch, so the test idles and
        // polls up to 100 times, 50 ms apart, for it.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (dialog() != null) break
            Thread.sleep(50)
        }
        // The message must end with a newline followed by the cached updateMainPoints text.
        assertTrue(dialog()!!.findViewById<TextView>(R.id.tvAlertMsg).text.endsWith("\n新增共享清单"))
    }
}
