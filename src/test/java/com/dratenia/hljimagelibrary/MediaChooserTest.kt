/*
 * Tests MediaChooserActivity against two images and one video inserted into TestMediaStore in
 * setUp. `open` builds and sets up the activity, then waits until the grid has both adapter items
 * and laid-out children. `select` taps an item's select view and idles, and `shown` reads the
 * image paths of the laid-out items in grid order. Together they check filtering by extras, the
 * selection limit and the preview round trip that ends in the returned selection.
 */
package com.dratenia.hljimagelibrary

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.MediaStore
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.dratenia.hljcommonlibrary.models.Photo
import com.dratenia.hljimagelibrary.views.activities.ChoosePhotoPageActivity
import com.dratenia.hljimagelibrary.views.activities.MediaChooserActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The chooser over two images and a video put into the media store.
 */
@RunWith(RobolectricTestRunner::class)
class MediaChooserTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The store must be installed before any insert. small.jpg is 50 wide, under the
        // filter_width of 100 used below.
        val store = TestMediaStore.install()
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestMediaStore.values("/sdcard/DCIM/Camera/big.jpg", "Camera", 1080, 1920, 3))
        store.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TestMediaStore.values("/sdcard/DCIM/Camera/small.jpg", "Camera", 50, 50, 2))
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, TestMediaStore.values("/sdcard/Movies/v.mp4", "Movies", 1280, 720, 1, 5000))
    }

    private fun open(intent: Intent): MediaChooserActivity {
        val activity = Robolectric.buildActivity(MediaChooserActivity::class.java, intent.setClass(app, MediaChooserActivity::class.java)).setup().get()
        // Loading runs off the main thread, so the wait needs both items and laid-out children
        // before any holder is looked up.
        waitFor { grid(activity).adapter!!.itemCount > 0 && grid(activity).childCount > 0 }
        return activity
    }

    private fun grid(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler_view)

    private fun select(activity: Activity, position: Int) {
        // The `!!` requires the holder at that position to be laid out already.
        grid(activity).findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.tv_select).performClick()
        idle()
    }

    /**
     * Each child's holder is cast to BaseViewHolder, and its Photo's imagePath is read in layout
     * order.
     */
    private fun shown(activity: Activity) = (0 until grid(activity).childCount).map {
        (grid(activity).getChildViewHolder(grid(activity).getChildAt(it)) as com.dratenia.hljimagelibrary.adapters.viewholders.BaseViewHolder<*>).item as Photo
    }.map { it.imagePath }

    @Test
    fun listsNewestFirstAndFiltersByTheExtras() {
        // small.jpg is dropped by filter_width 100, and the 5000 ms video fits max_limit_during
        // 10000, which leaves two items and a toast about the filtering.
        val activity = open(Intent().putExtra("media_type", 2).putExtra("filter_width", 100).putExtra("max_limit_during", 10_000L))
        assertEquals(listOf("/sdcard/DCIM/Camera/big.jpg", "/sdcard/Movies/v.mp4"), shown(activity))
        assertEquals("已过滤掉不符合要求的文件", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun selectsPreviewsAndReturnsTheSelection() {
        val activity = open(Intent().putExtra("media_type", 0).putExtra("limit", 9))
        select(activity, 0)
        // The button shows the selected count over the limit.
        assertEquals("完成(1/9)", activity.findViewById<Button>(R.id.btn_choose_ok).text)

        activity.findViewById<Button>(R.id.btn_preview).performClick()
        val preview = shadowOf(activity).nextStartedActivityForResult
        assertEquals(102, preview.requestCode)
        // The page is built from the chooser's own request intent and counts only the one selected
        // item.
        val page = Robolectric.buildActivity(ChoosePhotoPageActivity::class.java, preview.intent).setup().get()
        assertEquals("1/1", page.findViewById<android.widget.TextView>(R.id.tv_count).text)
        page.findViewById<Button>(R.id.btn_choose_ok).performClick()
        assertTrue(page.isFinishing)

        // The page's result is handed back by hand. The chooser then finishes with RESULT_OK and
        // the selection under "selectedMedias".
        shadowOf(activity).receiveResult(preview.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val selected = shadowOf(activity).resultIntent.getParcelableArrayListExtra<Photo>("selectedMedias")!!
        assertEquals(listOf("/sdcard/DCIM/Camera/big.jpg"), selected.map { it.imagePath })
    }

    @Test
    fun refusesToSelectPastTheLimit() {
        val activity = open(Intent().putExtra("media_type", 0).putExtra("limit", 1))
        select(activity, 0)
        // The second select is refused with a toast, and the count stays at 1/1.
        select(activity, 1)
        assertEquals("最多只能选择1个", ShadowToast.getTextOfLatestToast())
        assertEquals("完成(1/1)", activity.findViewById<Button>(R.id.btn_choose_ok).text)
    }
}
