/*
 * Tests MediaPageViewActivity paging over a remote image and a local video, plus saving the image
 * into TestMediaStore. Each test gets a fresh server, which serves the fixed 2048 bytes for paths
 * starting with "/img/a.jpg" and 404 for anything else. `open` builds the two medias with the
 * image URL on that server. `save` taps the first bottom button and waits for the resulting toast.
 */
package com.dratenia.hljimagelibrary

import android.app.Application
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.dratenia.hljcommonlibrary.models.BaseImage
import com.dratenia.hljcommonlibrary.models.BaseMedia
import com.dratenia.hljcommonlibrary.models.Photo
import com.dratenia.hljimagelibrary.video.ListVideoPlayer
import com.dratenia.hljimagelibrary.video.MediaManager
import com.dratenia.hljimagelibrary.views.activities.MediaPageViewActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.net.InetAddress

/**
 * The viewer over an image served from a local server and a video.
 */
@RunWith(RobolectricTestRunner::class)
class MediaPageViewTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance per test, so each test starts its own server and shuts it down
     * in tearDown.
     */
    private val server = MockWebServer()
    private val jpeg = ByteArray(2048) { it.toByte() }
    private lateinit var store: TestMediaStore
    private lateinit var activity: MediaPageViewActivity

    @Before
    fun setUp() {
        store = TestMediaStore.install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.startsWith("/img/a.jpg")) MockResponse().setBody(Buffer().write(jpeg)) else MockResponse().setResponseCode(404)
        }
        // Port 0 binds any free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(imagePath: String) {
        val medias = arrayListOf(BaseMedia(BaseImage(server.url(imagePath).toString(), 0, 0)),
            BaseMedia(Photo("/sdcard/Movies/v.mp4", 1280, 720, 5000, 1000, true)))
        activity = Robolectric.buildActivity(MediaPageViewActivity::class.java,
            Intent(app, MediaPageViewActivity::class.java).putParcelableArrayListExtra("medias", medias)).setup().get()
    }

    private fun count() = activity.findViewById<TextView>(com.dratenia.hljimagelibrary.R.id.tv_count).text

    private fun save() {
        (activity.findViewById<View>(com.dratenia.hljimagelibrary.R.id.bottom_layout) as android.view.ViewGroup).getChildAt(0).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun pagesAndPlaysTheVideoAfterTheMobileDataPrompt() {
        // ShadowMediaPlayer needs media info for a data source before it will play it. Here the
        // video is 5000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/Movies/v.mp4"), ShadowMediaPlayer.MediaInfo(5000, 0))
        open("/img/a.jpg")
        assertEquals("1/2", count())
        activity.findViewById<ViewPager>(com.dratenia.hljimagelibrary.R.id.pager).currentItem = 1
        // Idling lets the page change update the count text.
        idle()
        assertEquals("2/2", count())

        val player = activity.findViewById<ListVideoPlayer>(com.dratenia.hljimagelibrary.R.id.video_player)
        val page = player.parent as View
        page.findViewById<View>(com.dratenia.hljimagelibrary.R.id.play).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { player.currentState == ListVideoPlayer.STATE_PLAYING }
        assertTrue(MediaManager.INSTANCE().isPlaying)
        assertEquals(View.GONE, page.findViewById<ImageView>(com.dratenia.hljimagelibrary.R.id.iv_cover).visibility)
    }

    @Test
    fun savesTheImageIntoTheMediaStore() {
        // The entry's bytes: Robolectric's ParcelFileDescriptor streams can't close on Java 17.
        val written = ByteArrayOutputStream()
        // The stream is registered for row 1 of the external images URI, the first row the save
        // inserts. The bytes written to that row land in `written`.
        shadowOf(app.contentResolver).registerOutputStream(MediaStore.Images.Media.getContentUri("external", 1), written)
        open("/img/a.jpg")
        save()
        assertEquals("保存成功:/storage/emulated/0/Pictures/WeddingItems/imga.jpg", ShadowToast.getTextOfLatestToast())
        // After the save, the row's is_pending flag reads 0.
        store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("_id", "is_pending"), null, null, null).use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(1L, 0L), listOf(it.getLong(0), it.getLong(1)))
        }
        // The saved bytes must match the served ones exactly.
        assertArrayEquals(jpeg, written.toByteArray())
    }

    @Test
    fun reportsAFailedDownload() {
        // This path gets a 404, so the save ends with the failure toast.
        open("/img/missing.jpg")
        save()
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast())
    }
}
