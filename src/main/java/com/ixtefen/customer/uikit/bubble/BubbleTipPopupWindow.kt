/*
 * Shows a text bubble with a pointer angle as a popup next to an anchor view. show sets the text
 * and angle first, measures the bubble without limits to size the window, then computes a screen
 * position into pointOffset, which the bubble's getLocationRect callback reads back. The gravity
 * argument holds the horizontal choice in its low bits (1, 2, 4) and the vertical choice in 0x10
 * or 0x20. The horizontal choice is replaced when the bubble would cross a screen edge. When built
 * with a FragmentActivity, the popup observes that activity's lifecycle and dismisses itself when
 * the activity finishes or is destroyed.
 */
package com.ixtefen.customer.uikit.bubble

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.getDeviceWidth
import com.dratenia.ext_master.getDp

// 角标位置标记：x 轴 1 = 左边，2 = 中间，4 = 右边；y 轴 0x10 = 上方，0x20 = 下方
class BubbleTipPopupWindow(val context: Context) : PopupWindow(), LifecycleObserver {
    private val bubbleTipView = BubbleTipView(context)
    /**
     * Last position computed by show; it stays null until the first show.
     */
    private var pointOffset: Point? = null
    private val rect by lazy { Rect() }
    private val angleFloorWidth = getDp(12f)
    private val angleHeight = getDp(6f)
    /**
     * Distance from the anchor center to the bubble's near edge when the angle sits at a side:
     * 16dp plus half the angle base.
     */
    private val edgeOffset = getDp(16) + (angleFloorWidth / 2f).toInt()
    private val angleOffset = getDp(4)

    private fun initView() {
        bubbleTipView.initStyle(
            context.resources.getColor(R.color.bubbleColor),
            radius = getDp(8f)
        )
        initTextView()
        // Reports the popup's screen rect from the last computed position and the current size;
        // before the first show it starts at 0,0.
        bubbleTipView.getLocationRect = {
            it.left = pointOffset?.x ?: 0
            it.top = pointOffset?.y ?: 0
            it.right = it.left + this.width
            it.bottom = it.top + this.height
        }
        contentView = bubbleTipView
        isOutsideTouchable = true
    }

    private fun initTextView() {
        bubbleTipView.textView.apply {
            textSize = 14f
            // Capping at half the device width makes long text wrap instead of widening the
            // bubble.
            maxWidth = getDeviceWidth()/2
            maxLines = Int.MAX_VALUE
            setLineSpacing(getDp(2f), 1f)
            setTextColor(Color.WHITE)
            gravity = Gravity.START or Gravity.TOP
            setPadding(
                getDp(12),
                getDp(8),
                getDp(12),
                getDp(8)
            )
        }
    }

    private fun decorateBubbleTipView(anchorView: View, text: String, popupAngleGravity: Int) {
        bubbleTipView.textView.text = text
        // 0x10 is checked first, so a value with both bits set gets TOP; a value with neither bit
        // gets null.
        val angleGravity = when {
            (popupAngleGravity and 0x10) == 0x10 -> {
                AngleGravity.TOP
            }
            (popupAngleGravity and 0x20) == 0x20 -> {
                AngleGravity.BOTTOM
            }
            else -> null
        }
        bubbleTipView.setAngle(
            anchorView = anchorView,
            angleFloorWidth = angleFloorWidth,
            angleHeight = angleHeight,
            angleGravity = angleGravity
        )
    }

    fun show(anchorView: View, text: String, angleGravity: Int) {
        decorateBubbleTipView(anchorView, text, angleGravity)
        // Must run after decorateBubbleTipView so the measured size includes the new text and
        // angle; location reads the width and height set here.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = contentView.measuredWidth
        height = contentView.measuredHeight

        pointOffset = location(anchorView, angleGravity)

        showAtLocation(anchorView, Gravity.NO_GRAVITY, pointOffset!!.x, pointOffset!!.y)
    }

    private fun location(anchorView: View, popupAngleGravity: Int): Point {
        val bubbleWidth = width
        val bubbleHeight = height
        anchorView.getGlobalVisibleRect(rect)
        val anchorCenterX = rect.centerX()
        // Keeps the requested side unless the bubble would cross a screen edge, then tries center
        // and finally the opposite side; for example, right (4) with the anchor near the left edge
        // falls back to center, and to left if center also overflows.
        var angleGravityX = when {
            (popupAngleGravity and 4) == 4 -> {
                if (isOutScreen(bubbleWidth, anchorCenterX, 4)) {
                    if (isOutScreen(bubbleWidth, anchorCenterX, 2)) {
                        1
                    } else {
                        2
                    }
                } else {
                    4
                }
            }
            (popupAngleGravity and 2) == 2 -> {
                if (!isOutScreen(bubbleWidth, anchorCenterX, 2)) {
                    2
                } else {
                    if (anchorCenterX > getDeviceWidth() / 2) {
                        4
                    } else 1
                }
            }
            else -> {
                if (isOutScreen(bubbleWidth, anchorCenterX, 1)) {
                    if (isOutScreen(bubbleWidth, anchorCenterX, 2)) {
                        4
                    } else {
                        2
                    }
                } else {
                    1
                }
            }
        }
        // Masking with 0xf compares only the horizontal bits, so a request with no horizontal bit
        // always logs, because the chosen value is never 0.
        if ((popupAngleGravity and 0xf) != angleGravityX) {
            Log.i("BubbleTipPopupWindow", "角标重新校准位置！！！！因为配置角标在x轴的位置不能完整的显示气泡内容，自动调整角标的位置，替换成" +
                    when (angleGravityX) {
                        2 -> {
                            "中间"
                        }
                        1 -> {
                            "左边"
                        }
                        4 -> {
                            "右边"
                        }
                        else -> {
                            "左边"
                        }
                    })
        }
        // Worked example with anchor center 500, bubble width 300 and edgeOffset 40: center gives
        // 350, left gives 460 and right gives 240, which keeps the angle over the anchor center.
        val offsetX = when (angleGravityX) {
            2 -> {
                (anchorCenterX - bubbleWidth / 2)
            }
            1 -> {
                (anchorCenterX - edgeOffset)
            }
            4 -> {
                (anchorCenterX - bubbleWidth + edgeOffset)
            }
            else -> {
                (anchorCenterX - edgeOffset)
            }
        }
        // Only 0x20 places the bubble above the anchor; 0x10 or no vertical bit places it below,
        // with angleOffset as the gap either way.
        val offsetY = if ((popupAngleGravity and 0x20) == 0x20) {
            (rect.top - bubbleHeight - angleOffset)
        } else {
            (rect.bottom + angleOffset)
        }
        return Point(offsetX, offsetY)
    }

    /**
     * Uses the same edge offsets as location to test one horizontal placement against the screen
     * bounds.
     */
    private fun isOutScreen(bubbleWidth: Int, anchorCenterX: Int, angleGravityX: Int): Boolean {
        return when (angleGravityX) {
            1 -> {
                anchorCenterX + bubbleWidth - edgeOffset > getDeviceWidth()
            }
            4 -> {
                anchorCenterX - bubbleWidth + edgeOffset < 0
            }
            else -> {
                // A centered bubble is checked only against the edge on the anchor's side of the
                // screen middle; an anchor exactly at the middle never counts as overflowing.
                if (anchorCenterX > getDeviceWidth() / 2) {
                    anchorCenterX + bubbleWidth / 2 > getDeviceWidth()
                } else anchorCenterX < getDeviceWidth() / 2 && anchorCenterX - bubbleWidth / 2 < 0
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun pause() {
        // An ordinary pause keeps the popup up; only a finishing activity dismisses it here.
        if (context is Activity && context.isFinishing) {
            if (isShowing) {
                dismiss()
            }
        }
    }

    /**
     * An activity destroyed without finishing, such as on a configuration change, never dismissed
     * the popup on pause, so it is dismissed here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * This block comes after the property initializers, which Kotlin runs in order, so
     * bubbleTipView and the dp sizes exist before initView uses them; contexts other than a
     * FragmentActivity get no automatic dismissal.
     */
    init {
        initView()
        (context as? FragmentActivity)?.lifecycle?.addObserver(this)
    }
}
