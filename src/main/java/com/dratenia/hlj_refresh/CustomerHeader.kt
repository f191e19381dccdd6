/*
 * Pull-to-refresh header for SmartRefreshLayout that shows frame animations in an ImageView below
 * an adjustable top spacer. While the user drags, onMoving scrubs through the frames of the pull
 * drawable by drag percent. On entering the Refreshing state, the refreshing animation starts.
 * onFinish plays it once more and tells the layout how long to wait before closing. The header
 * moves with the content.
 */
package com.dratenia.hlj_refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class CustomerHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {

    private val imageView: ImageView
    private val topSpace: View

    init {
        val view = View.inflate(context, R.layout.hlj_refresh_customer_header, this)
        imageView = view.findViewById(R.id.pull_to_refresh_image)
        topSpace = view.findViewById(R.id.top_space)
    }

    /**
     * Changes the existing layout params in place without requesting layout, so the new height
     * shows on the next layout pass.
     */
    fun setSpace(space: Int) {
        topSpace.layoutParams.height = space
    }


    /**
     * 指定为平移，不能null
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
        if (isDragging) {
            // The drawable is loaded again on every move event while dragging; the Any? type lets
            // the check below skip a resource that is not an AnimationDrawable.
            val animationDrawable: Any? = resources.getDrawable(R.drawable.pull_to_refresh)
            if (animationDrawable is AnimationDrawable) {
                val frameCount = animationDrawable.numberOfFrames
                if (frameCount > 0) {
                    // Percent goes past 1 when dragged beyond the header height, so it is capped:
                    // with 10 frames and percent 0.5 the index is (9 × 0.5).toInt() = 4, and any
                    // percent of 1 or more shows frame 9.
                    val fraction = if (percent > 1) 1F else percent
                    imageView.setImageDrawable(
                        animationDrawable.getFrame(
                            ((frameCount - 1) * fraction).toInt()
                        )
                    )
                }
            }
        }
    }

    /**
     * 状态改变事件
     */
    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState,
        newState: RefreshState
    ) {
        when(newState){
            RefreshState.Refreshing -> {
                imageView.setImageResource(R.drawable.refreshing)
                val animationDrawable = imageView.drawable
                if (animationDrawable is AnimationDrawable) {
                    animationDrawable.start()
                }
            }
            else ->{}
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        val animationDrawable = imageView.drawable
        if (animationDrawable is AnimationDrawable) {
            // Plays the current animation once more instead of looping. The 600 returned is the
            // delay in milliseconds that the layout waits before closing the header. Mutated first,
            // so the one-shot flag stays off the state shared with later refreshing drawables.
            animationDrawable.mutate()
            animationDrawable.isOneShot = true
            animationDrawable.start()
        }
        return 600
    }
}
