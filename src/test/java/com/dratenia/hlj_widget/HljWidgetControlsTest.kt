/*
 * Drives each control inside a Robolectric AppCompat activity with a Material theme and checks
 * what it visibly does. The main looper is moved forward in simulated time to do this. Helpers put
 * a view on screen, build attribute sets and make touch events. Each test builds its own view
 * tree, so the tests share only the activity that is set up fresh before each one.
 */
package com.dratenia.hlj_widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dratenia.hlj_widget.coor.appbar.FixedBehavior
import com.dratenia.hlj_widget.coor.appbar.NestScrollable
import com.dratenia.hlj_widget.coor.appbar.ScrollItem
import com.dratenia.hlj_widget.recycler.banner.BannerIndicator
import com.dratenia.hlj_widget.recycler.banner.BannerLayout
import com.dratenia.hlj_widget.recycler.banner.BannerPager
import com.dratenia.hlj_widget.recycler.banner.interfaces.BannerViewHolderCreator
import com.dratenia.hlj_widget.span.HljImageSpan
import com.dratenia.hlj_widget.toolbar.ToolbarHelper
import com.dratenia.hlj_widget.utils.getStaticLayout
import com.dratenia.hlj_widget.utils.setClick
import com.dratenia.hlj_widget.utils.setDrawable
import com.dratenia.hlj_widget.utils.setSpace
import com.dravilix.library.ClipSliderCommonAdapter
import com.dravilix.library.ClipSliderItem
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import com.google.android.material.R as MR

/**
 * The hlj_widget controls (banner, toolbar, text spans, app bar behaviour) and the dravilix slider
 * adapter in an AppCompat activity, each doing its job.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class HljWidgetControlsTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() runs onCreate, so the Material views built later can
        // resolve their theme attributes.
        controller.get().setTheme(MR.style.Theme_MaterialComponents_Light_NoActionBar)
        activity = controller.setup().get()
    }

    /**
     * Moves the paused main looper forward by simulated time and runs the posted and delayed tasks
     * that fall due. The 20 ms default is enough for layout passes to settle.
     */
    private fun idle(ms: Long = 20) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Makes the view the whole content at full width and the given height, then idles so it is
     * measured and laid out before the test reads any sizes.
     */
    private fun <T : View> show(view: T, height: Int = ViewGroup.LayoutParams.MATCH_PARENT): T {
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        idle()
        return view
    }

    private fun attrs(vararg values: Pair<Int, String>): AttributeSet =
        Robolectric.buildAttributeSet().apply { values.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * A single-pointer event at x 50 and the given y, with the down time and the event time both
     * set to time.
     */
    private fun event(action: Int, y: Float, time: Long) = MotionEvent.obtain(time, time, action, 50f, y, 0)

    @Test
    fun bannerPagesByItselfAndMovesItsIndicator() {
        // Gives the selected dot a width of 12, which selectedDot() looks for, and a 1000 ms
        // interval between automatic page turns.
        val banner = BannerLayout<String>(
            activity,
            attrs(R.attr.bl_indicatorSelectedSize to "12*4", R.attr.bl_indicatorUnselectedSize to "4", R.attr.bl_interval to "1000")
        )
        banner.registerViewHolderCreator(object : BannerViewHolderCreator<String> {
            override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: String?, position: Int) {
                (holder.itemView as TextView).text = data
            }
        })
        show(banner, 200)
        banner.setData(listOf("a", "b", "c"))
        idle()
        // The banner's first child is its pager and the second is the indicator.
        val pager = banner.getChildAt(0) as BannerPager<*>
        val indicator = banner.getChildAt(1) as BannerIndicator
        // Text of the item view at the pager's current position.
        fun page() = ((pager.layoutManager as LinearLayoutManager).findViewByPosition(pager.currentItem) as TextView).text.toString()
        // Index of the one dot whose width is 12; single() fails if no dot or more than one dot
        // has that width.
        fun selectedDot() = (0 until indicator.childCount).single { indicator.getChildAt(it).width == 12 }
        assertEquals("a", page())
        assertEquals(0, selectedDot())

        // 1500 ms covers one 1000 ms interval but not two, so exactly one turn happens, from a to
        // b.
        idle(1500)
        assertEquals("b", page())
        assertEquals(1, selectedDot())

        val now = SystemClock.uptimeMillis()
        // A down with no up leaves the pager held. 2500 ms would cover two more intervals, yet the
        // page stays on b.
        pager.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, now))
        idle(2500)
        assertEquals("held: no paging", "b", page())

        // With one item the indicator is hidden; with no items the whole banner is hidden.
        banner.setData(listOf("x"))
        idle()
        assertEquals(View.GONE, indicator.visibility)
        banner.setData(emptyList())
        // This is checked without idling, so setData hides the banner at once.
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun toolbarFadesInWithScroll() {
        // The bar wraps its content, and its status bar spacer must still get a positive height.
        val bar = show(ToolbarHelper(activity), ViewGroup.LayoutParams.WRAP_CONTENT)
        assertTrue(bar.statusBar.layoutParams.height > 0)
        val title = TextView(activity)
        val icon = ImageView(activity).apply { setImageDrawable(ColorDrawable(Color.RED)) }
        val percents = mutableListOf<Float>()
        // Passes the scroll y with a range of 250; each percent the bar reports is appended to
        // percents.
        fun scroll(y: Int) = bar.setScroller(y, 250, textList = mutableListOf(title), imgList = mutableListOf(icon)) { percents += it }
        // 125 of 250 is half, so the background is white at alpha 0x80.
        scroll(125)
        assertEquals(0x80ffffff.toInt(), (bar.background as ColorDrawable).color)
        // A second 125 reports nothing new, and 900 lies past the range and ends at 1. That gives
        // exactly 0.5 and then 1.
        scroll(125)
        scroll(900)
        assertEquals(listOf(0.5f, 1f), percents)
        assertEquals(Color.WHITE, (bar.background as ColorDrawable).color)
        // At full opacity the title turns #333333 and the icon gets a color filter.
        assertEquals(Color.parseColor("#333333"), title.currentTextColor)
        assertTrue(icon.drawable.colorFilter != null)
    }

    @Test
    fun spansWidenTextShowImagesAndClick() {
        val view = TextView(activity)
        // Width of "a b" with no spans; this is the baseline for the spacing check.
        val plain = view.getStaticLayout("a b", 1000).getLineWidth(0)
        var clicked = false
        val dot = activity.getDrawable(com.ixtefen.customer.uikit.R.drawable.uikit_badge_dot)!!
        // The space at 1..2 is widened to 40, the dot image covers "a", and "b" becomes clickable.
        val text = SpannableString("a b").setSpace(40, 1, 2).setDrawable(dot, 0, 1).setClick(2, 3) { clicked = true }
        assertEquals(8, text.getSpans(0, 1, HljImageSpan::class.java).single().drawable.bounds.width())
        val spaced = view.getStaticLayout(SpannableString("a b").setSpace(40, 1, 2), 1000).getLineWidth(0)
        assertEquals(40f - view.paint.measureText(" "), spaced - plain, 0.01f)
        text.getSpans(0, text.length, ClickableSpan::class.java).single().onClick(view)
        assertTrue(clicked)
        // setClick() with its default arguments adds no ClickableSpan to a one-character text.
        assertEquals(0, SpannableString("a").setClick().getSpans(0, 1, ClickableSpan::class.java).size)
    }

    @Test
    fun appBarFlingCollapsesHeaderAndScrollsContentOn() {
        // An empty attribute set, so the behaviour runs with its defaults.
        val behavior = FixedBehavior(activity, attrs())
        val appBar = AppBarLayout(activity).apply {
            // A 300 px header that scrolls away, so a full collapse puts the offset at -300.
            addView(View(activity), AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300).apply {
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            })
        }
        val content = NestedScrollView(activity).apply { addView(View(activity).apply { minimumHeight = 3000 }) }
        val coordinator = CoordinatorLayout(activity).apply {
            addView(appBar, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { this.behavior = behavior })
            addView(content, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .apply { this.behavior = AppBarLayout.ScrollingViewBehavior() })
        }
        show(coordinator)
        val t = SystemClock.uptimeMillis()
        // Events go straight to the behaviour. The finger moves up 50 px every 10 ms from y 250,
        // which gives an upward fling on release.
        behavior.onInterceptTouchEvent(coordinator, appBar, event(MotionEvent.ACTION_DOWN, 250f, t))
        behavior.onTouchEvent(coordinator, appBar, event(MotionEvent.ACTION_MOVE, 200f, t + 10))
        behavior.onTouchEvent(coordinator, appBar, event(MotionEvent.ACTION_UP, 150f, t + 20))
        // Three seconds of simulated time let the fling run to its end.
        idle(3000)
        assertEquals(-300, behavior.topAndBottomOffset)
        assertTrue("the fling past the header goes on in the content", content.scrollY > 0)
    }

    @Test
    fun scrollItemScrollsThePagersCurrentPage() {
        val content = NestedScrollView(activity).apply { addView(View(activity).apply { minimumHeight = 3000 }) }
        val pager = ViewPager(activity)
        pager.adapter = object : PagerAdapter() {
            // The pager's only page reports content as its scrollable view. ScrollItem(pager) is
            // expected to reach content through this page.
            val page = object : NestScrollable {
                override val nestScrollableView: View = content
            }

            override fun getCount() = 1
            // No view ever matches the page object, so the pager has no page view of its own;
            // content sits next to it in the LinearLayout.
            override fun isViewFromObject(view: View, `object`: Any) = false
            override fun instantiateItem(container: ViewGroup, position: Int): Any = page
            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
        }
        show(LinearLayout(activity).apply {
            // Content 200 high holding a 3000 high child leaves room to scroll.
            addView(content, 100, 200)
            addView(pager, 100, 200)
        })
        // Scrolling through the pager moves content to 30; scrolling content directly by 10 then
        // gives 40, so the scrolls add up.
        ScrollItem(pager).scroll(30)
        assertEquals(30, content.scrollY)
        ScrollItem(content).scroll(10)
        assertEquals(40, content.scrollY)
    }

    @Test
    fun clipSliderLoadsEachPageAndReusesDetachedViews() {
        val loaded = mutableListOf<String?>()
        var clicked: String? = null
        // Each item's click records that item's own path.
        val items = listOf("a", "b", "c").map { path -> ClipSliderItem().apply { imagePath = path; click = { clicked = path } } }
        val pager = show(ViewPager(activity), 200)
        // The loader callback appends every path it is asked to load.
        pager.adapter = ClipSliderCommonAdapter(items) { path, _ -> loaded += path }
        idle()
        val first = pager.getChildAt(0)
        pager.setCurrentItem(2, false)
        idle()
        pager.setCurrentItem(0, false)
        idle()
        // a and b load at the start; c loads on the jump to 2, when a's page leaves; a loads again
        // on the way back. The next line checks that the view at left 0 is the very first one,
        // reused.
        assertEquals(listOf("a", "b", "c", "a"), loaded)
        assertSame(first, (0 until pager.childCount).map { pager.getChildAt(it) }.single { it.left == 0 })
        first.performClick()
        assertEquals("a", clicked)
    }
}
