/*
 * Opens PicsPageViewActivity on three image paths starting at position 1 and checks that the count
 * text follows paging. It then drives a touch gesture through a page's FingerDropOutGroup and
 * expects the activity to finish.
 */
package com.dratenia.hljimagelibrary

import android.app.Application
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.dratenia.hljimagelibrary.views.activities.PicsPageViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.senab.photoview.FingerDropOutGroup

@RunWith(RobolectricTestRunner::class)
class PicsPageViewTest {

    @Test
    fun countsPagesAndClosesOnADragDown() {
        val app: Application = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(PicsPageViewActivity::class.java, Intent(app, PicsPageViewActivity::class.java)
            .putStringArrayListExtra("images", arrayListOf("/a.jpg", "/b.jpg", "/c.jpg"))
            .putExtra("position", 1)).setup().get()
        val count = activity.findViewById<TextView>(R.id.tv_count)
        assertEquals("2/3", count.text)
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        pager.currentItem = 2
        idle()
        assertEquals("3/3", count.text)

        // The gesture goes to the first child the pager holds.
        val page = pager.getChildAt(0).findViewById<FingerDropOutGroup>(R.id.finger_drop_out_group)
        val t = SystemClock.uptimeMillis()
        // All events share time t. The drag moves straight down from y 100 to 400 at x 100, a
        // 300-pixel pull before the release.
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 100f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0))
        }
        assertTrue(activity.isFinishing)
    }
}
