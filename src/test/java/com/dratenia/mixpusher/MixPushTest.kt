/*
 * Checks push setup on a fresh process: consenting at first start registers the channel the device
 * supports and caches its channel name and token, and with no supported channel nothing is
 * registered. It also checks that a message handed to the receiver reaches a listener as a
 * PushMsg. Before each test, PushManager's static service is cleared by reflection and any
 * activities still tracked are destroyed, so nothing from an earlier test in the same process
 * carries over.
 */
package com.dratenia.mixpusher

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.Button
import com.dratenia.hlj_cache.Cache
import com.dratenia.hljcommonlibrary.utils.ActivityLifecycleHelper
import com.dratenia.ipush.IPushListener
import com.dratenia.ipush.PushManager
import com.dratenia.ipush.PushMsg
import com.dratenia.weddingitems.R
import com.dratenia.weddingitems.view.SplashActivity
import com.dratenia.weddingitems.view.UserPrivacyProtocolDialog
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MixPushTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun newProcess() {
        // PushManager keeps the service it found for the life of the process: each test is a new one.
        PushManager::class.java.getDeclaredField("pushService").apply { isAccessible = true }.set(null, null)
        // Repeats until currentActivity is null, so it relies on onActivityDestroyed dropping the
        // activity it is given.
        generateSequence { ActivityLifecycleHelper.currentActivity }.forEach { ActivityLifecycleHelper.onActivityDestroyed(it) }
    }

    @Test
    fun agreeingAtFirstStartRegistersTheSupportedChannelAndCachesItsToken() {
        // The manufacturer and the installed push service package make the device look like one
        // that supports this channel.
        ShadowBuild.setManufacturer("Xiaomi")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.xiaomi.xmsf"; versionCode = 105 })
        // The launcher intent is a first start, which shows the privacy dialog; confirming it is
        // consent.
        Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        (ShadowDialog.getLatestDialog() as UserPrivacyProtocolDialog).findViewById<Button>(R.id.btnConfirm).performClick()
        // Lets the registration work queued on the main looper run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("HLJ_XM_PUSH_ID", Cache.getString(PushManager.PUSH_CHANNEL))
        assertTrue(Cache.getString(PushManager.PUSH_TOKEN).startsWith("mi-"))
        // getToken returns the token that was cached.
        assertEquals(Cache.getString(PushManager.PUSH_TOKEN), PushManager.getToken())
    }

    @Test
    fun noSupportedChannelRegistersNothing() {
        PushManager.initialize(app)
        assertNull(PushManager.getPushChannel())
        // On a plain device nothing is set, and a missing token reads back as "".
        assertEquals("", Cache.getString(PushManager.PUSH_TOKEN))
    }

    @Test
    fun messageDeliveredToTheReceiverReachesTheListenerAsPushMsg() {
        val received = mutableListOf<PushMsg>()
        val listener = object : IPushListener {
            override fun onReceiveClientId(context: Context, clientId: String?) {}
            override fun onReceiveMessageData(context: Context, message: PushMsg) {
                received += message
            }
            override fun onRegister() {}
            override fun onUnRegister() {}
        }
        PushManager.addPushListener(listener)
        // The task id given as the number 7 reaches the listener as the string "7".
        MiPushClient.deliver(app, MiPushMessage("m1", 7, "{\"route\":\"/flutter/order\"}"))
        shadowOf(Looper.getMainLooper()).idle()
        // The listener is removed after delivery so later tests' messages don't reach this list.
        PushManager.removePushListener(listener)
        assertEquals(listOf(Triple("m1", "7", "{\"route\":\"/flutter/order\"}")), received.map { Triple(it.msgId, it.taskId, it.payload) })
    }
}
