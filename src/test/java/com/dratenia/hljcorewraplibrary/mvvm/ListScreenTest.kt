/*
 * Runs a small BaseActivity list screen against a MockWebServer and checks which load-state page
 * shows and how items change across the first load, load-more and refresh. ListScreen asks for
 * page 1 in initView. Each success appends the items and moves page on; a refresh first resets
 * page to 1 and clears the items. settle() runs the looper until a condition holds. Separate tests
 * cover a route extra and the circle image cache key.
 */
package com.dratenia.hljcorewraplibrary.mvvm

import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.Postcard
import com.dratenia.hlj_loading.loading.DefaultEmptyCallback
import com.dratenia.hlj_loading.loading.DefaultErrorCallback
import com.dratenia.hljcorewraplibrary.mvvm.ext.extraOf
import com.dratenia.hljcorewraplibrary.mvvm.ext.image.CircleTransformation
import com.dratenia.hljcorewraplibrary.mvvm.net.exception.check
import com.dratenia.hljcorewraplibrary.mvvm.net.model.RefreshAndLoadModel
import com.dratenia.hljhttplibrary.HljHttp
import com.kingja.loadsir.callback.SuccessCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.security.MessageDigest

/** A list screen on the MVVM base: its pages, pull-to-refresh and load-more from a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ListScreenTest {
    class ListScreen : BaseActivity<BaseVm>() {
        /**
         * Created on the first read of refreshLayout and added to the activity's content frame at
         * that moment.
         */
        private val refresh by lazy {
            SmartRefreshLayout(this).also { findViewById<ViewGroup>(android.R.id.content).addView(it) }
        }
        override val refreshLayout get() = refresh
        val items = mutableListOf<String>()

        /**
         * Any layout works here; this one is borrowed from the app module.
         */
        override fun getLayoutId() = com.dratenia.weddingitems.R.layout.activity_wx_callback
        override fun initView() = loadData(true, true)

        override fun loadData(isNormal: Boolean, isRefresh: Boolean) {
            if (isRefresh) page = 1
            viewModel.requestMix({
                val list = HljHttp.getRetrofit().create(ListApi::class.java).list(page).check()
                // The first value is chosen as -1 after a refresh, -2 for a load-more that got an
                // empty page, and -3 for a load-more with items.
                RefreshAndLoadModel(if (isRefresh) -1 else if (list.isEmpty()) -2 else -3, list)
            }) {
                // The flags that loadData received are handed on to the request settings.
                normal = isNormal
                refresh = isRefresh
                success {
                    if (isRefresh) items.clear()
                    items += it.data
                    // page is the next page to ask for: 2 after the first load, 3 after one
                    // load-more.
                    page++
                }
            }
        }
    }

    private val server = MockWebServer()

    @After
    fun tearDown() = server.shutdown()

    /**
     * A successful body whose data is the given strings as a JSON array.
     */
    private fun page(vararg items: String) = MockResponse().setBody(
        """{"status":{"RetCode":0,"msg":""},"data":[${items.joinToString(",") { "\"$it\"" }}]}"""
    )

    private fun open(): ListScreen {
        // Hosts have to be set before the activity starts, because initView sends the first
        // request during setup().
        HljHttp.setHOST(server.url("/").toString())
        HljHttp.addDynamicHostMap("p", server.url("/").toString())
        return Robolectric.buildActivity(ListScreen::class.java).setup().get()
    }

    /**
     * Waits with real sleeps because the response arrives off the main thread. It then idles 200
     * ms more so that UI updates posted afterwards run.
     */
    private fun settle(screen: ListScreen, until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
    }

    @Test
    fun showsContentThenRefreshesAndLoadsMore() {
        server.enqueue(page("a", "b"))
        val screen = open()
        settle(screen) { screen.items.isNotEmpty() }
        assertEquals(listOf("a", "b"), screen.items)
        assertEquals(SuccessCallback::class.java, screen.loadService!!.currentCallback)

        server.enqueue(page("c"))
        // Load-more asks for page 2 and appends "c", and the layout goes back to
        // RefreshState.None.
        screen.refreshLayout.autoLoadMore()
        settle(screen) { screen.items.size == 3 }
        assertEquals(listOf("a", "b", "c"), screen.items)
        assertEquals(RefreshState.None, screen.refreshLayout.state)

        server.enqueue(page("z"))
        // The refresh resets page to 1 and replaces the items with "z".
        screen.refreshLayout.autoRefresh()
        settle(screen) { screen.items == listOf("z") }
        assertEquals(RefreshState.None, screen.refreshLayout.state)
        // The first request taken is the initial page 1; the second, the load-more, asked for page
        // 2.
        assertEquals(2, server.takeRequest().let { server.takeRequest() }.requestUrl!!.queryParameter("page")!!.toInt())
    }

    @Test
    fun aRouteExtraListOfNumbersIsKept() {
        val postcard = Postcard("/test/list", "test")
        // An integer list goes in as an integer ArrayList extra, so getIntegerArrayList can read
        // it back.
        postcard.extraOf("ids" to arrayListOf(1, 2))
        assertEquals(arrayListOf(1, 2), postcard.extras.getIntegerArrayList("ids"))
    }

    @Test
    fun circleImagesWithOtherStrokeColorsHaveOtherDiskCacheKeys() {
        // A SHA-256 digest of whatever the transformation writes into the disk cache key.
        fun key(color: Int) = MessageDigest.getInstance("SHA-256")
            .apply { CircleTransformation(2f, color).updateDiskCacheKey(this) }.digest().toList()
        // Different stroke colors give different digests, so a cached circle in one color is not
        // served for another.
        assertNotEquals(key(Color.RED), key(Color.WHITE))
    }

    @Test
    fun emptyDataShowsTheEmptyPageAndAnHttpErrorTheErrorPage() {
        // RetCode 0 with null data leads to the empty page.
        server.enqueue(MockResponse().setBody("""{"status":{"RetCode":0,"msg":""},"data":null}"""))
        val empty = open()
        settle(empty) { empty.loadService!!.currentCallback == DefaultEmptyCallback::class.java }
        assertEquals(DefaultEmptyCallback::class.java, empty.loadService!!.currentCallback)

        // A 500 with an empty body leads to the error page.
        server.enqueue(MockResponse().setResponseCode(500))
        val failed = open()
        settle(failed) { failed.loadService!!.currentCallback == DefaultErrorCallback::class.java }
        assertEquals(DefaultErrorCallback::class.java, failed.loadService!!.currentCallback)
    }
}
