/*
 * Extends the Material AppBarLayout behavior so that flings and nested scrolls stop cleanly at the
 * header's limits. On touch release, onTouchEvent reads the drag velocity and starts its own
 * fling. That fling's FlingRunnable moves the header each animation frame and passes any movement
 * past the fully collapsed offset to the sibling that uses ScrollingViewBehavior. The
 * nested-scroll callbacks share isFlinging and shouldBlockNestedScroll: a touch intercepted while
 * a nested scroll runs blocks nested scroll forwarding until onStopNestedScroll clears both flags.
 * Starting a nested scroll, a touch-down and each onNestedScroll call cancel any running header
 * fling.
 */
package com.dratenia.hlj_widget.coor.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.appbar.AppBarLayout

import kotlin.math.roundToInt

open class FixedBehavior(val context: Context, attributeSet: AttributeSet) :
    AppBarLayout.Behavior(context, attributeSet) {

    /**
     * When true, onStartNestedScroll and onInterceptTouchEvent both return false at once, so the
     * header neither joins nested scrolls nor intercepts touches.
     */
    private var skipNestedIntercept = false
    private var isFlinging = false
    /**
     * Set when a touch is intercepted while a nested scroll is in progress; while set, nested
     * scroll and pre-scroll deltas are not passed to the base behavior, so the header stays put.
     */
    private var shouldBlockNestedScroll = false
    /**
     * The posted FlingRunnable, kept so a new fling or a stop can remove it from the layout's
     * message queue.
     */
    private var flingRunnable: Runnable? = null

    override fun onTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        // Only a release is handled here, and only when both the pointer id and the velocity
        // tracker are available; the event is then consumed, so the base behavior never sees it.
        if (ev.action == MotionEvent.ACTION_UP) {
            BehaviorReflectUtil.getActivePointerId(this)?.let { pointerId ->
                BehaviorReflectUtil.getVelocityTrackerField(this)?.let { velocityTracker ->
                    velocityTracker.addMovement(ev)
                    velocityTracker.computeCurrentVelocity(1, .01f)
                    // Units of 1000 give pixels per second for the pointer that was active; the
                    // fling's lower bound is the fully collapsed offset.
                    velocityTracker.computeCurrentVelocity(1000)
                    val velocityY = velocityTracker.getYVelocity(pointerId)
                    fling(parent, child, -child.totalScrollRange, velocityY)
                    return true
                }
            }
        }
        return super.onTouchEvent(parent, child, ev)
    }

    private fun fling(
        coordinatorLayout: CoordinatorLayout,
        layout: AppBarLayout,
        minOffset: Int,
        velocityY: Float
    ): Boolean {
        // Removing the earlier runnable keeps two flings from moving the header at once.
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable)
            flingRunnable = null
        }

        val scroller: OverScroller? = BehaviorReflectUtil.obtainScroller(layout.context, this)
        // An upward fling gets a lower limit far below the collapsed offset so the scroller is not
        // clamped there; FlingRunnable hands the excess to the content. With totalScrollRange 300,
        // min becomes -300 - 1073741823 = -1073742123.
        val min: Int = if (velocityY < 0) minOffset - (Int.MAX_VALUE / 2) else minOffset
        scroller?.fling(
            0,
            topAndBottomOffset,
            0,
            velocityY.roundToInt(),
            0,
            0,
            min,
            0
        )

        // If the scroller still has motion, a FlingRunnable is posted for the next animation
        // frame; otherwise the fling is finished at once.
        return if (scroller != null && scroller.computeScrollOffset()) {
            flingRunnable = FlingRunnable(coordinatorLayout, layout, minOffset)
            flingRunnable?.let {
                ViewCompat.postOnAnimation(layout, it)
            }
            true
        } else {
            BehaviorReflectUtil.invokeOnFlingFinished(this, coordinatorLayout, layout)
            false
        }
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Marks a nested scroll as running so a touch intercepted meanwhile sets
        // shouldBlockNestedScroll.
        isFlinging = true
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type)
        stopAppbarLayoutFling(child)

        if (!shouldBlockNestedScroll) {
            super.onNestedScroll(
                coordinatorLayout,
                child,
                target,
                dxConsumed,
                dyConsumed,
                dxUnconsumed,
                dyUnconsumed,
                type,
                consumed
            )
        }
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        appBarLayout: AppBarLayout,
        target: View,
        type: Int
    ) {
        stopAppbarLayoutFling(appBarLayout)
        super.onStopNestedScroll(coordinatorLayout, appBarLayout, target, type)
        isFlinging = false
        shouldBlockNestedScroll = false
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        val scroller = BehaviorReflectUtil.getScroller(this)
        when (type) {
            // For a non-touch (fling) pre-scroll, any running header fling is aborted, and the
            // nested fling is stopped once the header is fully expanded at offset 0.
            ViewCompat.TYPE_NON_TOUCH -> {
                if (scroller != null && scroller.computeScrollOffset()) {
                    scroller.abortAnimation()
                }

                if (topAndBottomOffset == 0) {
                    ViewCompat.stopNestedScroll(target, type)
                }
            }
        }
        stopNestedScrollIfNeeded(dy, child, target, type)
        if (!shouldBlockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }

    private fun stopNestedScrollIfNeeded(
        dy: Int,
        child: AppBarLayout,
        target: View,
        type: Int
    ) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val currOffset = topAndBottomOffset
            // Stops a non-touch nested scroll that pushes past a limit: downward with the header
            // expanded, or upward with it collapsed. With range 300, offset -300 and dy 12, the
            // second case holds.
            if (dy < 0 && currOffset == 0 || dy > 0 && currOffset == -child.totalScrollRange) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        if (skipNestedIntercept) return false

        stopAppbarLayoutFling(child)
        // DisInterceptNestedScrollView targets are always accepted, skipping the base behavior's
        // checks.
        return if (target is DisInterceptNestedScrollView) true else super.onStartNestedScroll(
            parent,
            child,
            directTargetChild,
            target,
            nestedScrollAxes,
            type
        )

    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        ev: MotionEvent
    ): Boolean {
        if (skipNestedIntercept) return false

        if (isFlinging) {
            shouldBlockNestedScroll = true
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            stopAppbarLayoutFling(child)
        }

        return super.onInterceptTouchEvent(parent, child, ev)
    }

    /**
     * Cancels both the posted runnable and the scroller animation, so neither keeps moving the
     * header.
     */
    private fun stopAppbarLayoutFling(appBarLayout: AppBarLayout) {
        appBarLayout.removeCallbacks(flingRunnable)
        BehaviorReflectUtil.getScroller(this)?.abortAnimation()
    }

    fun setSkipNestedIntercept(skipNestedIntercept: Boolean) {
        this.skipNestedIntercept = skipNestedIntercept
    }

    /**
     * Drives the header offset from the scroller and hands any overshoot
     * below [min] on to the scrolling content view.
     */
    inner class FlingRunnable(
        private val parent: CoordinatorLayout,
        val layout: AppBarLayout?,
        private val min: Int
    ) : Runnable {
        private var scrollItem: ScrollItem? = null

        /**
         * Keeps the last child whose behavior is ScrollingViewBehavior; if none exists, scrollItem
         * stays null and the overshoot is dropped.
         */
        init {
            val childCount = parent.childCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val child = parent.getChildAt(i)
                    val lp = child.layoutParams as? CoordinatorLayout.LayoutParams
                    if (lp?.behavior is AppBarLayout.ScrollingViewBehavior) {
                        scrollItem = ScrollItem(child)
                    }
                }
            }
        }

        override fun run() {
            if (layout != null) {
                val scroller = BehaviorReflectUtil.getScroller(this@FixedBehavior)
                if (scroller != null && scroller.computeScrollOffset()) {
                    var newY = scroller.currY
                    // Clamps the header at min and passes the remainder on: currY -350 with min
                    // -300 sends 50 to the content and sets the header to -300.
                    if (newY < 0 && newY < min) {
                        scrollNext(min - newY)
                        newY = min
                    }
                    BehaviorReflectUtil.invokeHeaderTopBottomOffset(
                        this@FixedBehavior,
                        parent,
                        layout,
                        newY
                    )

                    // Reposts itself each frame until computeScrollOffset reports the scroller
                    // finished.
                    ViewCompat.postOnAnimation(layout, this)
                } else {
                    BehaviorReflectUtil.invokeOnFlingFinished(this@FixedBehavior, parent, layout)
                }
            }

        }

        private fun scrollNext(dy: Int) {
            scrollItem?.scroll(dy)
        }
    }
}
