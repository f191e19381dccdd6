package com.dratenia.weddingitems.view

import android.content.Intent
import android.net.Uri
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.authorization.UserSession
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A notification's route or a weddingitems://flutter link opened through PushActivity. */
@RunWith(RobolectricTestRunner::class)
class PushActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val link = Intent(Intent.ACTION_VIEW, Uri.parse("weddingitems://flutter/order/detail?id=1"))

    @Before
    fun consented() {
        Cache.put("AGREE_PRIVACY_PROTOCOL", true)
        UserSession.reloadToken()
    }

    /** Opens PushActivity with [intent]; the page it started, if any. */
    private fun open(intent: Intent): Intent? {
        // setClass points the intent at PushActivity while keeping its action, data and extras.
        // setup() runs create through resume.
        Robolectric.buildActivity(PushActivity::class.java, intent.setClass(app, PushActivity::class.java)).setup()
        // null when PushActivity started nothing.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aRouteOpensHomeWithItAsRouter() {
        Cache.put(UserSession.TOKEN_KEY, "token")
        UserSession.reloadToken()
        // The token is cleared right after opening, before any assertion, so a failing assertion
        // cannot leave later tests logged in.
        val page = open(Intent().putExtra("route", "/flutter/order/detail"))!!
        Cache.put(UserSession.TOKEN_KEY, null)
        UserSession.reloadToken()
        assertEquals("/flutter/home", page.getStringExtra(FlutterBoostActivity.EXTRA_URL))
        // The route reaches the home page under the "router" key of its URL params.
        assertEquals(mapOf("router" to "/flutter/order/detail"), page.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAMS))
    }

    @Test
    fun aLinkBeforeConsentGoesToSplash() {
        // Overrides the consent stored in consented.
        Cache.put("AGREE_PRIVACY_PROTOCOL", false)
        assertEquals(SplashActivity::class.java.name, open(link)!!.component!!.className)
    }

    @Test
    fun aLinkWhenLoggedOutOpensLogin() {
        assertEquals("/flutter/login", open(link)!!.getStringExtra(FlutterBoostActivity.EXTRA_URL))
    }

    @Test
    fun aLinkWhenLoggedOutWithAFlutterPageOpenOpensNothing() {
        // With an HljFlutterActivity already open, the link is expected to start nothing. That
        // activity is destroyed before the assertion.
        val flutter = Robolectric.buildActivity(HljFlutterActivity::class.java).setup()
        val page = open(link)
        flutter.pause().stop().destroy()
        assertNull(page)
    }
}
