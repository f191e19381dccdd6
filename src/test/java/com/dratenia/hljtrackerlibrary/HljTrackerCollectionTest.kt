/*
 * Checks that tracker events reach a local MockWebServer: a click on a tagged button in a tracked
 * page, events added before and after consent, and the fall back from the V3 protobuf upload to
 * the V2 JSON upload. Before each test MMKV is initialised and HljHttp's host and its "data" host
 * are both pointed at the server. Tests queue responses in the order the uploads are expected.
 * `next` waits for the following request, and `v3Events` checks its path and decodes its events.
 */
package com.dratenia.hljtrackerlibrary

import android.app.Application
import android.widget.Button
import com.dratenia.hljcommonlibrary.utils.track
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import com.dratenia.hljcommonlibrary.view_tracker.VTMetaData
import com.dratenia.hljcommonlibrary.views.activity.HljTrackedActivity
import com.dratenia.hljhttplibrary.HljHttp
import com.google.gson.JsonParser
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HljTrackerCollectionTest {
    /**
     * A minimal tracked page; its pageNameCN is what the test expects back as the event's
     * pageName.
     */
    class PageActivity : HljTrackedActivity() {
        override fun pageNameCN() = "测试页"
        override fun pageTrackData() = VTMetaData().setTrackVersion()
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server.
     */
    private val server = MockWebServer()

    @Before
    fun startServer() {
        // As the app's start does first.
        MMKV.initialize(RuntimeEnvironment.getApplication())
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val url = server.url("/").toString()
        HljHttp.setHOST(url)
        // Maps the "data" host to the server too, so requests routed through that host reach it as
        // well.
        HljHttp.addDynamicHostMap("data", url)
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Null after five seconds with no request, so `next()!!` fails the test instead of hanging.
     */
    private fun next(): RecordedRequest? = server.takeRequest(5, TimeUnit.SECONDS)

    /** The events of a V3 upload: form field events, hex of a TrackV3. */
    private fun v3Events(request: RecordedRequest): List<TrackV3OuterClass.TrackV3.Event> {
        assertEquals("/data/v1/app/tracker/batch.proto", request.path)
        // The body is a form; everything after the first "events=" is taken as hex text.
        val hex = request.body.readUtf8().substringAfter("events=")
        // Two hex digits per byte: "0aff" becomes 0x0a and 0xff, the latter stored as -1.
        val bytes = hex.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return TrackV3OuterClass.TrackV3.parseFrom(bytes).eventsList
    }

    @Test
    fun taggedClickInAPageIsUploadedOnceAsV3() {
        // Only one response is queued, since exactly one upload is expected.
        server.enqueue(MockResponse().setBody("""{"RetCode":0}"""))
        // The view tracker is set up and the subscription registered before consent is given and
        // the page is built.
        HljViewTracker.initHljViewTracker()
        HljTrackerCollection.registerSubscription()
        HljTrackerCollection.setAgree(true)
        val activity = Robolectric.buildActivity(PageActivity::class.java).setup().get()
        val button = Button(activity)
        activity.setContentView(button)
        // The click listener fires the view tracker, so `performClick` produces a "hit" event.
        button.setOnClickListener { HljViewTracker.fireViewClickEvent(it) }
        // The tag and position go on the button; the position comes back in the event as the
        // string "2".
        button.track("agree_button", position = 2)

        button.performClick()

        // `single` fails if the upload carried no events or more than one.
        val event = v3Events(next()!!).single()
        assertEquals("agree_button", event.elementTag)
        assertEquals("2", event.elementTagPosition)
        assertEquals("hit", event.eventType)
        assertEquals("测试页", event.pageName)
        // No second request within 500 ms shows the click was uploaded once.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun eventsWithoutConsentAreNeverSent() {
        server.enqueue(MockResponse().setBody("""{"RetCode":0}"""))
        HljTrackerCollection.setAgree(false)
        // Added while consent is off; one second passes with no request.
        HljTrackerCollection.addTracker("""{"element_tag":"before"}""")
        assertNull(server.takeRequest(1, TimeUnit.SECONDS))

        HljTrackerCollection.setAgree(true)
        HljTrackerCollection.addTracker("""{"element_tag":"after"}""")

        // Only "after" is sent: the earlier event is not held back and sent once consent arrives.
        assertEquals(listOf("after"), v3Events(next()!!).map { it.elementTag })
    }

    @Test
    fun failedV3UploadIsSentAsV2Json() {
        // Queued in request order: the V3 upload gets a 500, then the V2 retry gets success.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"status":{"RetCode":0}}"""))
        HljTrackerCollection.setAgree(true)

        HljTrackerCollection.addTracker("""{"element_tag":"btn","event_type":"hit"}""")

        assertEquals("/data/v1/app/tracker/batch.proto", next()!!.path)
        val v2 = next()!!
        assertEquals("/v2/api/app/tracker/batch.json", v2.path)
        // The V2 body is JSON whose events array carries the same element_tag as the event that
        // was added.
        val event = JsonParser.parseString(v2.body.readUtf8()).asJsonObject["events"].asJsonArray.single()
        assertEquals("btn", event.asJsonObject["element_tag"].asString)
    }
}
