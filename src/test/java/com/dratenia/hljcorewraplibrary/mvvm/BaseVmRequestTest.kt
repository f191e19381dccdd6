/*
 * Drives BaseVm.requestMix against a MockWebServer, and checks lifecycle observers added with
 * addUniqueObserver. Both the default host and the dynamic host key "p" point at the server, which
 * ListApi's "p/list" path uses. A resumed lifecycle owner collects every page state into states;
 * the list is cleared after setup so each test sees only its own requests. request() queues one
 * response, starts the call and runs the main looper until the returned Job ends.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.SavedStateHandle
import com.dratenia.hljcorewraplibrary.ext.addUniqueObserver
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.check
import com.dratenia.hljhttplibrary.HljHttp
import kotlinx.coroutines.Job
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A request through BaseVm against a local server: the page state it drives (-2 loading, -1 done,
 * -3 empty, -4 error) and the toast on each failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = TestApp::class)
class BaseVmRequestTest {
    private val server = MockWebServer()
    private lateinit var vm: BaseVm
    private val states = mutableListOf<Int>()

    @Before
    fun setUp() {
        server.start()
        HljHttp.setHOST(server.url("/").toString())
        HljHttp.addDynamicHostMap("p", server.url("/").toString())
        vm = BaseVm(RuntimeEnvironment.getApplication(), emptyMap(), SavedStateHandle())
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        // Idling delivers any state already held, which clear() then drops.
        vm.observeState(owner) { states += it }
        idle()
        states.clear()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun request(body: String, code: Int = 200): List<String>? {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        var result: List<String>? = null
        // result stays null unless the success block runs, so a failed request returns null.
        vm.requestMix({ HljHttp.getRetrofit().create(ListApi::class.java).list(1).check() }) {
            success { result = it }
        }.await()
        return result
    }

    @Test
    fun requestShowsDataThenEmptyAndErrors() {
        // Data ["a","b"] passes through loading (-2) and then done (-1).
        assertEquals(listOf("a", "b"), request("""{"status":{"RetCode":0,"msg":""},"data":["a","b"]}"""))
        assertEquals(listOf(-2, -1), states)

        // Null data with RetCode 0 counts as empty (-3).
        request("""{"status":{"RetCode":0,"msg":""},"data":null}""")
        assertEquals(-3, states.last())

        // A non-zero RetCode is an error (-4), and its msg is shown as the toast.
        request("""{"status":{"RetCode":1002,"msg":"参数错误"},"data":null}""")
        assertEquals(-4, states.last())
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast())

        // A 500 with a body that is not JSON shows the generic network message, not a server msg.
        request("oops", code = 500)
        assertEquals(-4, states.last())
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aUniqueObserverAddedTwiceHearsEachEventOnce() {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle() = registry
        }
        val events = mutableListOf<Lifecycle.Event>()
        // Registered twice, yet ON_CREATE arrives once, so the second call adds no observer.
        repeat(2) { owner.lifecycle.addUniqueObserver { _, event -> events += event } }
        owner.registry.currentState = Lifecycle.State.CREATED
        assertEquals(listOf(Lifecycle.Event.ON_CREATE), events)
    }

    /**
     * Waits up to 5 s of real time because the request runs off the main thread. Each round runs
     * main-looper tasks so that results posted back can complete the Job.
     */
    private fun Job.await() {
        val end = System.currentTimeMillis() + 5000
        while (isActive && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(5)
        }
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
