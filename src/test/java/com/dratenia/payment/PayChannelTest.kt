/*
 * Sends each pay request into the app as a call from Dart on the pay channel of a FlutterEngine
 * that has HljPayPlugin registered. It then reads two results: the answers the native side sends
 * back on the same channel, and the PayLiveBusEvent posts recorded from LiveEventBus. setUp starts
 * recording every event's type and payload into events, and tearDown stops recording before it
 * takes down any HljFlutterActivity a test opened. All tests but withoutActivityNothingComesBack
 * open that activity before paying, and the two tests that expect no answer poll with a zero wait.
 */
package com.dratenia.payment

import android.content.pm.PackageInfo
import android.os.Looper
import androidx.lifecycle.Observer
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent
import com.dratenia.hljcommonlibrary.models.payment.PayLiveBusEvent.Type.PAY_FAIL
import com.dratenia.hljflutterlibrary.plugins.HljPayPlugin
import com.jeremyliao.liveeventbus.LiveEventBus
import io.flutter.embedding.engine.FlutterEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.dratenia.hljflutterlibrary.core.HljFlutterActivity
import com.dratenia.hljhttplibrary.HljHttp
import org.robolectric.shadows.ShadowToast

/** Pay calls from Dart on the pay channel, through PayHelper to the stand-ins and the WeChat SDK. */
@RunWith(RobolectricTestRunner::class)
class PayChannelTest {

    private val channel = "com.dratenia.weddingItems.pay"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new engine is built for every test, since JUnit creates a fresh test instance per method.
     * The plugin is added so calls on the channel reach a handler.
     */
    private val engine = FlutterEngine(app).apply { plugins.add(HljPayPlugin()) }
    private val events = mutableListOf<Pair<PayLiveBusEvent.Type, Any?>>()
    /**
     * Keeps each event as a type and payload pair in arrival order, so a test can compare the
     * whole list with one expected list.
     */
    private val busObserver = Observer<PayLiveBusEvent> { events += it.type to it.any }
    private var container: ActivityController<HljFlutterActivity>? = null

    @Before
    fun setUp() {
        // The container's web update check goes to this machine (nothing listens there).
        HljHttp.setHOST("http://127.0.0.1:9/")
        // observeForever needs no lifecycle owner, so posts are seen at once. The matching
        // removeObserver in tearDown keeps observers from piling up across tests.
        LiveEventBus.get(PayLiveBusEvent::class.java).observeForever(busObserver)
    }

    @After
    fun tearDown() {
        LiveEventBus.get(PayLiveBusEvent::class.java).removeObserver(busObserver)
        container?.pause()?.stop()?.destroy()
    }

    private fun openContainer() {
        // setup() takes the activity through create, start and resume.
        // withoutActivityNothingComesBack shows that without it no answer comes back.
        container = Robolectric.buildActivity(HljFlutterActivity::class.java).setup()
    }

    /** Calls [method] from Dart; returns the answers sent back on the channel, waiting for one. */
    private fun pay(method: String, payInfo: String, waitMillis: Long = 5000): List<Any?> {
        engine.dartSide.invokeMethod(channel, method, payInfo)
        // The do-while body runs at least once, so waitMillis = 0 still gives one idle and one
        // check. It idles, finds nothing, sleeps 20 ms, and the loop ends with an empty list.
        val deadline = System.currentTimeMillis() + waitMillis
        do {
            // Runs the tasks posted to the main looper before each check, so answers handed over
            // through it become visible.
            shadowOf(Looper.getMainLooper()).idle()
            val answers = engine.dartSide.outboundCalls(channel)
            if (answers.isNotEmpty()) {
                // Each answer must carry the method name of the call. Only the arguments are
                // returned for the tests to compare.
                return answers.map { assertEquals(method, it.method); it.arguments }
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < deadline)
        return emptyList()
    }

    @Test
    fun alipayCancelledComesBackAsFail() {
        openContainer()
        // single() fails unless exactly one answer came back. The same map is expected as the
        // PAY_FAIL payload below.
        val answer = pay("alipay", "app_id=1&biz_content={}&sign=s").single() as Map<*, *>
        assertEquals("6001", answer["resultStatus"])
        assertEquals(listOf(PAY_FAIL to answer), events)
    }

    @Test
    fun wechatPayWithoutWeChatComesBackAsFail404() {
        openContainer()
        assertEquals(listOf(404), pay("wechatPay", """{"appid":"wx1","prepayid":"p1"}"""))
        assertEquals(listOf(PAY_FAIL to 404), events)
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wechatMiniPayWithoutWeChatComesBackAsFail404() {
        openContainer()
        assertEquals(listOf(404), pay("wechatMiniPay", """{"businessType":3,"orderNo":"N1"}"""))
        assertEquals(listOf(PAY_FAIL to 404), events)
    }

    @Test
    fun wechatMiniPayWithBadJsonComesBackAsFail1000() {
        openContainer()
        assertEquals(listOf(1000), pay("wechatMiniPay", "{businessType:"))
        assertEquals(listOf(PAY_FAIL to 1000), events)
    }

    @Test
    fun unionPayCancelledComesBackAsFail() {
        // Registers a package of that name in the shadow package manager before the container
        // opens. With it in place the test expects a cancel answer.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.unionpay" })
        openContainer()
        assertEquals(listOf("cancel"), pay("unionPay", """{"tn":"T1"}"""))
        assertEquals(listOf(PAY_FAIL to "cancel"), events)
    }

    @Test
    fun withoutActivityNothingComesBack() {
        assertEquals(emptyList<Any?>(), pay("alipay", "app_id=1", waitMillis = 0))
        assertEquals(emptyList<Any>(), events)
    }

    @Test
    fun unknownPayTypeNothingComesBack() {
        openContainer()
        assertEquals(emptyList<Any?>(), pay("applePay", "{}", waitMillis = 0))
        assertEquals(emptyList<Any>(), events)
    }
}
