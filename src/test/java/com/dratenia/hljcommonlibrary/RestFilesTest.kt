/*
 * Checks several common-library helpers under Robolectric: the tracker data model, the
 * header/footer adapter, URL splitting, the remote file savers and the crop intent. The savers go
 * through the writable remoteResWriter property. Tests replace it with fakes that record a
 * download or finish one at once, and the original is put back after each test.
 * TestMediaStore.install() is called first wherever a saver or the cropper uses MediaStore.
 */
package com.dratenia.hljcommonlibrary

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import com.dratenia.hljcommonlibrary.utils.UrlUtils
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import com.dratenia.hljcommonlibrary.utils.filesaver.externalfile.saveRemoteResExternal
import com.dratenia.hljcommonlibrary.utils.filesaver.filewriter.remoteResWriter
import com.dratenia.hljcommonlibrary.utils.filesaver.mediastore.saveRemoteResMedia
import com.dratenia.hljcommonlibrary.utils.takephoto.toCrop
import com.dratenia.hljcommonlibrary.view_tracker.Tracker
import com.dratenia.hljcommonlibrary.view_tracker.models.HookTrackData
import com.dratenia.hljcommonlibrary.views.adapter.BaseCommonRecyclerAdapter
import com.dratenia.hljcommonlibrary.views.adapter.BaseViewHolder
import com.dratenia.hljimagelibrary.TestMediaStore
import com.dratenia.hljimagelibrary.waitFor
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
import rx.Subscription
import rx.subscriptions.Subscriptions

@RunWith(RobolectricTestRunner::class)
class RestFilesTest {
    /**
     * Read when the test instance is constructed, before any test replaces the writer.
     */
    private val writer = remoteResWriter
    private val saved = mutableListOf<String>()
    private val errors = mutableListOf<Throwable>()
    /**
     * Collects success paths and errors; progress reports are ignored.
     */
    private val saveResult = object : IRemoteSaveResult<String> {
        override fun onSuccess(path: String) {
            saved += path
        }

        override fun onError(throwable: Throwable) {
            errors += throwable
        }

        override fun onProgress(bytesRead: Long, contentLength: Long) {}
    }

    @After
    fun restoreWriter() {
        remoteResWriter = writer
    }

    @Test
    fun hookTrackDataReadsTagAndElementData() {
        // HookTrackData reads element_tag as the tag name, and data_id and data_type from the
        // nested element_data object.
        val data = HookTrackData(Tracker(
            """{"element_tag":"card","element_data":{"data_id":42,"data_type":"Merchant"}}""", 1))
        assertEquals("card", data.trackTagName)
        assertEquals(42L, data.dataId)
        assertEquals("Merchant", data.dataType)

        // Built with no tracker, dataId defaults to 0 and the tag name is null.
        val empty = HookTrackData()
        assertEquals(0L, empty.dataId)
        assertNull(empty.trackTagName)
    }

    @Test
    fun adapterPutsHeaderFirstAndFooterLast() {
        val context = RuntimeEnvironment.getApplication()
        // Never binds anything, since only counts and view types are checked.
        val adapter = object : BaseCommonRecyclerAdapter<String>() {
            override fun getItemViewHolder(parent: ViewGroup): BaseViewHolder<String> =
                throw UnsupportedOperationException()
        }
        assertEquals(0, adapter.itemCount)
        adapter.setHeaderView(View(context))
        adapter.setFooterView(View(context))
        adapter.setData(listOf("a", "b"))
        // Two items plus a header plus a footer make 4. Position 0 is the header, 1 is the first
        // item and 3 is the footer.
        assertEquals(4, adapter.itemCount)
        assertEquals(BaseCommonRecyclerAdapter.TYPE_HEADER, adapter.getItemViewType(0))
        assertEquals(BaseCommonRecyclerAdapter.TYPE_ITEM, adapter.getItemViewType(1))
        assertEquals(BaseCommonRecyclerAdapter.TYPE_FOOTER, adapter.getItemViewType(3))
    }

    @Test
    fun urlSplitKeepsTheValuesAsGiven() {
        // Keys come out lower-cased, so "Scheme" becomes "scheme", while values keep their percent
        // escapes and trailing "=" signs.
        val map = UrlUtils.urlSplit("https://m.example.com/pay?Scheme=alipays%3A%2F%2FplatformAPI&token=AbC==")
        assertEquals("alipays%3A%2F%2FplatformAPI", map["scheme"])
        assertEquals("AbC==", map["token"])
    }

    @Test
    fun remoteSavesReturnASubscriptionThatCancelsTheDownload() {
        TestMediaStore.install()
        val app = RuntimeEnvironment.getApplication()
        val downloads = mutableListOf<Subscription>()
        // The fake writer downloads nothing; it returns an empty Subscription for each save and
        // records it.
        remoteResWriter = { _, _, _ -> Subscriptions.empty().also { downloads += it } }
        val saves = listOf(
            app.saveRemoteResMedia("https://h.example.com/v/a.mp4", mediaDir = MediaDir.VIDEO, mimeType = "video/mp4",
                saveResult = saveResult),
            app.saveRemoteResExternal("https://h.example.com/f/b.zip", imageDir = MediaDir.PAGE, saveResult = saveResult))
        // The saves reach the writer asynchronously, so wait until both have arrived.
        waitFor { downloads.size == 2 }
        assertEquals(emptyList<Throwable>(), errors)
        assertFalse(saves.any { it!!.isUnsubscribed })
        // Unsubscribing each returned save has to unsubscribe the writer's download as well.
        saves.forEach { it!!.unsubscribe() }
        assertTrue(downloads.all { it.isUnsubscribed })
        assertTrue(saves.all { it!!.isUnsubscribed })
    }

    @Test
    fun aTemporaryMediaEntryIsLeftToExpire() {
        val store = TestMediaStore.install()
        // The fake writer reports success with the target uri at once and returns no subscription.
        remoteResWriter = { _, uri, result -> result.onSuccess(uri.toString()); null }
        RuntimeEnvironment.getApplication().saveRemoteResMedia("https://h.example.com/t/c.jpg", mediaDir = MediaDir.TEMP,
            mimeType = "image/jpeg", saveResult = saveResult)
        waitFor { saved.isNotEmpty() }
        // After a TEMP save the row is no longer pending (0) but is trashed (1), so the media
        // store removes it later.
        store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf("is_pending", "is_trashed"), null, null, null).use {
            assertTrue(it.moveToFirst())
            assertEquals(listOf(0L, 1L), listOf(it.getLong(0), it.getLong(1)))
        }
    }

    @Test
    fun cropLetsTheCropperWriteItsOutput() {
        TestMediaStore.install()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // toCrop returns its output uri. The started intent has to carry that uri in its clip data
        // and grant write permission on it.
        val output = activity.toCrop(1, Uri.parse("content://com.dratenia.weddingitems/photo.jpg"))
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(output, intent.clipData!!.getItemAt(0).uri)
        assertTrue(intent.flags and Intent.FLAG_GRANT_WRITE_URI_PERMISSION != 0)
    }
}
