/*
 * Forms the base of a video control overlay. Subclasses draw time, progress, buffering and
 * full-screen states through the abstract hooks, and this class drives the periodic refresh.
 * startUpdateTimeHandler runs updateTimeAndProgress every 500 ms on the UI thread. cancelTimer
 * stops that refresh on pause, release or completion, and when a seek-bar drag begins. Releasing
 * the seek bar seeks MediaManager to that percentage of its duration and then restarts the
 * refresh.
 */
package com.dratenia.hljimagelibrary.video

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import java.util.Timer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

abstract class BaseVideoController : FrameLayout, SeekBar.OnSeekBarChangeListener {

    abstract fun updateTimeAndProgress()

    abstract fun onBufferingUpdate(percent: Int)

    abstract fun showChangePosition(duration: Long, newPosition: Int)

    abstract fun showController()

    abstract fun hideController()

    abstract fun toggleController()

    abstract fun enterFullScreen()

    abstract fun exitFullScreen()

    abstract fun setCurrentVideoIndex(index: Int)

    abstract fun onBufferStart()

    abstract fun onBufferEnd()

    var tempFullScreen = false
    protected var mNewPosition: Int = 0

    protected var mDownX: Float = 0f
    protected var mDownY: Float = 0f
    protected var mNeedChangePosition: Boolean = false
    protected var mGestureDownPosition: Int = 0
    var isShowLoadingBar = true
    var scaleType = ImageView.ScaleType.CENTER_CROP

    private var timer: ScheduledExecutorService? = null

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
    }

    open fun onRelease() {
        cancelTimer()
    }

    open fun onPause() {
        cancelTimer()
    }

    //错误提示
    open fun onError() {}

    open fun onCompletion() {
        cancelTimer()
    }

    open fun onRepeat() {}

    open fun startVideo() {}

    open fun onPrepared() {}

    open fun onPlaying() {}

    open fun fireVideoPlayDuration(
        id: Long,
        time: Long,
        totalTime: Long
    ) {
    }


    fun startUpdateTimeHandler() {
        // With a duration of zero no refresh starts, so the controller stays static until the
        // media reports its length.
        if (MediaManager.INSTANCE().duration == 0L) {
            return
        }
        // Stops any earlier executor first, so only one periodic refresh is ever running.
        cancelTimer()
        timer = Executors.newScheduledThreadPool(4)
        timer?.scheduleAtFixedRate(
                {
                    val context = this.context
                    // Only an Activity context can post to the UI thread here, so in any other
                    // context the ticks do nothing.
                    if (context is Activity) {
                        context.runOnUiThread {
                            updateTimeAndProgress()
                        }
                    }
                },
                0,
                500,
                TimeUnit.MILLISECONDS
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Pauses the refresh while the user drags, so the periodic update does not move the thumb
        // back under their finger.
        cancelTimer()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {

        val progress = seekBar.progress
        // Treats progress as a percentage of duration: a duration of 200000 and a progress of 25
        // give 200000 * 25 / 100 = 50000.
        val position = MediaManager.INSTANCE().duration.toInt() * progress / 100
        MediaManager.INSTANCE().seekTo(position)
        startUpdateTimeHandler()

    }


    var delayTimer: Timer? = null
    fun cancelTimer() {
        // After shutdown, the executor runs no further periodic ticks, and setting the field to
        // null lets startUpdateTimeHandler create a new one.
        timer?.shutdown()
        timer = null
    }

    fun cancelDelayTimer() {
        if (delayTimer != null) {
            delayTimer!!.cancel()
            delayTimer = null
        }
    }

    companion object {
        const val THRESHOLD = 80
    }
}
