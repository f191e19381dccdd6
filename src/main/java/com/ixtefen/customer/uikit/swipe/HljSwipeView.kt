/*
 * Auto-turning banner that holds a ViewPager2 inside a mask layout, fed by an adapter built in
 * setData, with either a slider indicator or a number indicator. The code treats page positions as
 * bands of realItemCount pages. The page callback keeps currentPosition in the middle band. When
 * scrolling settles in an outer band, it jumps without animation to the same item in the middle
 * band. Turning runs on a Handler: startTurn queues one delayed MSG_LOOP, handling it moves to the
 * next page and queues the next, and stopTurn drops pending ones. Touch, activity resume and
 * pause, and window attach and detach start or stop the turning.
 */
package com.ixtefen.customer.uikit.swipe

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.swipe.indicator.HljIndicatorView
import com.ixtefen.customer.uikit.swipe.indicator.HljSimpleNumIndicatorView
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.toGone
import com.dratenia.ext_master.toVisible

class HljSwipeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attributeSet, defStyle), LifecycleObserver {
    private val maskLayout: ViewGroup
    private val indicator: HljIndicatorView
    private val indicatorNum: HljSimpleNumIndicatorView
    private val pager2: ViewPager2

    /**
     * Forwards the value to the current adapter and sets the mask's aspect ratio; SWIPE_DEFAULT
     * leaves the ratio as it was. The initial value never runs this setter, but setData applies
     * the value to each new adapter.
     */
    var swipePadding: SwipePadding = SwipePadding.SWIPE_PADDING_LAYOUT
        set(value) {
            field = value
            adapter?.setSwipePadding(value)
            when (value) {
                SwipePadding.SWIPE_PADDING_ITEM_IN -> {
                    (maskLayout.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                        "375 : 150"
                }
                SwipePadding.SWIPE_PADDING_LAYOUT -> {
                    (maskLayout.layoutParams as? ConstraintLayout.LayoutParams)?.dimensionRatio =
                        "343 : 150"
                }
                else -> {
                }
            }
        }

    /**
     * 滑动时间间隔，大于0
     */
    var intervalTime: Long = INTERVAL_TIME

    /**
     * 是否循环滚动
     */
    var canLoopTurn: Boolean = true

    /**
     * Each assignment rebuilds the indicator layout through setupAlign; setOrientation overwrites
     * this value, so set it after choosing the orientation.
     */
    var indicatorAlign: IndicatorAlign = IndicatorAlign.INDICATOR_BOTTOM
        set(value) {
            field = value
            setupAlign()
        }

    /**
     * Both color setters push to the slider indicator only; the initial values are not pushed,
     * since declaring a property does not run its setter.
     */
    @ColorInt
    var indicatorCheckColor: Int = Color.WHITE
        set(value) {
            field = value
            indicator.setCheckedSliderColor(value)
        }

    @ColorInt
    var indicatorNormalColor: Int = Color.parseColor("#52FFFFFF")
        set(value) {
            field = value
            indicator.setNormalSliderColor(value)
        }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback by lazy {
        object : ViewPager2.OnPageChangeCallback() {
            /**
             * Last raw position the pager selected, kept for the idle check; currentPosition holds
             * its middle-band equivalent.
             */
            var pagePosition = 0
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.d(TAG, "onPageSelected -> $position")
                adapter?.run {
                    val realCount = realItemCount
                    pagePosition = position
                    // Example with 4 real items: position 2 maps to 6, position 9 maps to 5, and
                    // position 5 stays 5.
                    currentPosition = when {
                        position < realCount -> {
                            position + realCount
                        }
                        position >= realCount * 2 -> {
                            position - realCount
                        }
                        else -> {
                            position
                        }
                    }
                    // Listeners get the index within the real data, for example 9 % 4 = 1.
                    onPageSelectChange?.invoke(position % realCount)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                adapter?.run {
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        val realCount = realItemCount
                        // Once scrolling is idle in an outer band, jump without animation to the
                        // same item in the middle band; with 4 items, page 1 becomes 5 and page 8
                        // becomes 4.
                        if (pagePosition < realCount) {
                            setCurrentItem(pagePosition + realCount)
                        } else if (pagePosition >= realCount * 2) {
                            setCurrentItem(pagePosition - realCount)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handler on the creating thread's looper; each MSG_LOOP advances one page and queues the
     * next, so one pending message keeps the loop going.
     */
    private val tHandler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            MSG_LOOP -> {
                nextPage()
                startTurn()
            }
        }
        false
    })

    init {
        LayoutInflater.from(context).inflate(R.layout.module_uikit_v_swipe_view, this, true)
        maskLayout = findViewById(R.id.layout_mask)
        indicator = findViewById(R.id.indicator)
        indicatorNum = findViewById(R.id.indicator_num)
        pager2 = findViewById(R.id.pager2)
        pager2.registerOnPageChangeCallback(pageChangeCallback)
        (context as? AppCompatActivity)?.lifecycle?.addObserver(this)
        // Runs the indicatorAlign setter, so setupAlign first happens here, before any adapter
        // exists.
        setOrientation()
    }

    /**
     * Any value other than horizontal is treated as vertical, and each call also resets
     * indicatorAlign to bottom or right.
     */
    fun setOrientation(orientation: Int = ViewPager2.ORIENTATION_HORIZONTAL) {
        if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            pager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            indicator.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            indicatorAlign = IndicatorAlign.INDICATOR_BOTTOM
        } else {
            pager2.orientation = ViewPager2.ORIENTATION_VERTICAL
            indicator.orientation = ViewPager2.ORIENTATION_VERTICAL
            indicatorAlign = IndicatorAlign.INDICATOR_RIGHT
        }
    }

    private var currentPosition: Int = 0
    /**
     * Its initializer runs after the init block, so anything init stored here would be reset to
     * null.
     */
    private var adapter: SwipePagerAdapter? = null
    /**
     * Accepts only an index within the real data and passes it to the pager unchanged, so the page
     * lands in the first band and the idle handler then shifts it to the middle band.
     */
    fun setCurrentItem(position: Int, smoothScroll: Boolean) {
        adapter?.run {
            if (position < 0 || position >= realItemCount) {
                return
            }
            pager2.setCurrentItem(position, smoothScroll)
        }

    }

    internal var onPageSelectChange: ((position: Int) -> Unit)? = null

    fun getItemCount(): Int {
        return adapter?.realItemCount ?: 0
    }

    fun getCurrentPosition(): Int {
        return adapter?.run {
            // Reduces the internal band position to the index within the real data; an empty list
            // has only position 0.
            if (realItemCount > 0) currentPosition % realItemCount else 0
        } ?: 0
    }

    /**
     * Replaces the adapter and starts at list.size, the first page of the middle band; with 4
     * items the view opens on item 0 at position 4.
     */
    fun setData(list: List<Any>, delegate: SwipeCreatorDelegate) {
        adapter = SwipePagerAdapter(list, delegate).apply { setSwipePadding(swipePadding) }
        pager2.adapter = adapter
        setCurrentItem(list.size)
        setupAlign()
        // onResume found no adapter when the data comes later, so the turn starts here.
        if ((context as? AppCompatActivity)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true) {
            // Removing first keeps a second loop message from being queued when turning was
            // already scheduled.
            stopTurn()
            startTurn()
        }
    }


    /**
     * Number mode hides the slider; the other modes give the slider fresh wrap-content params tied
     * to layout_mask, which discards any constraints from the layout file.
     */
    private fun setupAlign() {
        when (indicatorAlign) {
            IndicatorAlign.INDICATOR_NUMBER -> {
                indicator.toGone()
                indicatorNum.toVisible()
            }
            else -> {
                indicator.toVisible()
                indicatorNum.toGone()
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    when (indicatorAlign) {
                        IndicatorAlign.INDICATOR_BOTTOM -> {
                            bottomMargin = getDp(12)
                            bottomToBottom = R.id.layout_mask
                            leftToLeft = R.id.layout_mask
                            rightToRight = R.id.layout_mask

                        }
                        IndicatorAlign.INDICATOR_BOTTOM_OUTSIDE -> {
                            topMargin = getDp(8)
                            topToBottom = R.id.layout_mask
                            leftToLeft = R.id.layout_mask
                            rightToRight = R.id.layout_mask
                        }
                        IndicatorAlign.INDICATOR_RIGHT -> {
                            rightMargin = getDp(12)
                            topToTop = R.id.layout_mask
                            bottomToBottom = R.id.layout_mask
                            rightToRight = R.id.layout_mask
                        }
                        IndicatorAlign.INDICATOR_LEFT -> {
                            leftMargin = getDp(12)
                            topToTop = R.id.layout_mask
                            bottomToBottom = R.id.layout_mask
                            leftToLeft = R.id.layout_mask
                        }
                        else -> {
                            bottomMargin = getDp(12)
                            bottomToBottom = R.id.layout_mask
                            leftToLeft = R.id.layout_mask
                            rightToRight = R.id.layout_mask
                        }
                    }
                }.let { lp ->
                    indicator.layoutParams = lp
                }


            }
        }
        // Both indicators are rebound on every call, whichever one is visible.
        indicator.bindViewPager(pager2)
        indicatorNum.bindSwipeView(this)
    }

    /**
     * No bounds check and no animation; used for jumps the user should not see.
     */
    private fun setCurrentItem(position: Int) {
        pager2.setCurrentItem(position, false)
    }

    /**
     * Steps one page from the middle-band position with animation, for example 6 to 7 with 4
     * items; past the adapter's last page it jumps to 0 without animation and resets
     * currentPosition, which the page callback then maps back into the middle band.
     */
    private fun nextPage() {
        adapter?.run {
            var nextPosition = currentPosition + 1
            // itemCount is the adapter's full page count, not realItemCount.
            if (nextPosition >= itemCount) {
                currentPosition = 0
                nextPosition = 0
            }
            pager2.setCurrentItem(nextPosition, nextPosition != 0)
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // Lifting or cancelling a touch queues the next turn, and a press removes pending ones
            // so the page stays put while held; other actions, including multi-touch ones, change
            // nothing here.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> if (canLoopTurn) {
                startTurn()
            }
            MotionEvent.ACTION_DOWN -> if (canLoopTurn) {
                stopTurn()
            }
        }
        // The event is always passed on, so swiping by hand still works.
        return super.dispatchTouchEvent(ev)
    }


    /**
     * lifecycle
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        startTurn()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        stopTurn()
    }

    /**
     * A view removed from the hierarchy stops turning and no longer follows the activity; added
     * back to a resumed activity, it gets ON_RESUME again and turns on.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? AppCompatActivity)?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? AppCompatActivity)?.lifecycle?.removeObserver(this)
        stopTurn()
    }

    private fun startTurn() {
        // Without an adapter, or with turning disabled, nothing is queued. Setting canLoopTurn to
        // false still lets an already queued message fire once, and the reschedule after it stops
        // here. intervalTime is the delay in milliseconds.
        if (canLoopTurn && adapter != null) {
            tHandler.sendEmptyMessageDelayed(MSG_LOOP, intervalTime)
        }
    }

    private fun stopTurn() {
        // Drops every pending loop message, so no page change happens until startTurn runs again.
        tHandler.removeMessages(MSG_LOOP)
    }


    companion object {
        /**
         * Default for intervalTime, in milliseconds.
         */
        const val INTERVAL_TIME = 3000L
        private const val MSG_LOOP = 30000
        private const val TAG = "HljSwipeView"
    }

    enum class SwipePadding {
        /**
         * 不设置边距
         */
        SWIPE_DEFAULT,

        /**
         * 设置item内边距
         */
        SWIPE_PADDING_ITEM_IN,

        /**
         * 设置外边距
         */
        SWIPE_PADDING_LAYOUT
    }

    /**
     * INDICATOR_NUMBER shows the number view; the other values place the slider indicator relative
     * to layout_mask.
     */
    enum class IndicatorAlign {
        INDICATOR_NUMBER,
        INDICATOR_BOTTOM,
        INDICATOR_BOTTOM_OUTSIDE,
        INDICATOR_RIGHT,
        INDICATOR_LEFT
    }

}
