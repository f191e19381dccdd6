/*
 * Numeric stepper: an EditText holds the value, and the minus and plus icons change it by one with
 * a slide animation that swaps the field with a temporary text view. Pressing an enabled icon
 * queues one step after 300 ms. Releasing cancels that step and applies one step itself if the
 * value has not moved since the press. The text watcher recomputes which icons are enabled, tints
 * them and reports changes through valueChange. Bounds live in minValue and maxValue, which the
 * input filters and getInput both rely on.
 */
package com.ixtefen.customer.uikit.stepper

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixtefen.customer.uikit.R
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.inflate
import com.dratenia.hlj_toast.ext.toast

class HljStepperView : LinearLayout {
    private val etCountInput: EditText by lazy {
        findViewById<EditText>(R.id.etCountInput)
    }
    private val imgCountReduce: ImageView by lazy {
        findViewById<ImageView>(R.id.imgCountReduce)
    }
    private val imgCountPlus: ImageView by lazy {
        findViewById<ImageView>(R.id.imgCountPlus)
    }
    /**
     * These flags are recomputed only in the text watcher, so they follow the last text written
     * rather than the bounds directly.
     */
    private var plusEnable = false
    private var reduceEnable = false
    /**
     * Pending delayed step; it is cleared on release or cancel, and when it runs.
     */
    private var runnable: Runnable? = null
    private var pressInput = 0
    var valueChange: ((Int) -> Unit)? = null
    var maxValue = 999
    var minValue = 1
    /**
     * Distance each view slides; between animations the temp view is parked this far above or
     * below the field.
     */
    var etHeight: Float = getDp(28f)
    private val timeDelay: Long = 300

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // The layout must be inflated before the lazy lookups above run findViewById on first use.
        inflate(R.layout.module_uikit_stepper_view, true)
        orientation = HORIZONTAL
        // The filters capture the bounds current at construction; setScope rebuilds them.
        etCountInput.filters = arrayOf(HljInputFilterMinMax(minValue, maxValue),
                HljInputFilterZeroStart())
        etCountInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val input = getInput()
                // Example: with min 1, max 999 and text "1", reduce turns off and plus stays on.
                reduceEnable = input > minValue
                plusEnable = input < maxValue
                updateEnableView()
                // valueChange fires only while no press is pending, so a step is reported once it
                // has been applied.
                if (runnable == null) {
                    valueChange?.invoke(getInput())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
        // Set after the watcher is added, so the buttons start enabled as the value allows.
        etCountInput.setText(minValue.toString())
        // Returning true on DOWN keeps the gesture, so UP and CANCEL reach this listener; a
        // disabled DOWN returns false and no later events arrive.
        imgCountReduce.setOnTouchListener { _, event ->
            touchValueChange(event, reduceEnable, false)
        }
        imgCountPlus.setOnTouchListener { _, event ->
            touchValueChange(event, plusEnable, true)
        }
    }

    private fun updateEnableView() {
        imgCountPlus.setColorFilter(color(if (plusEnable) R.color.hljBlack2 else R.color.hljGray2))
        imgCountReduce.setColorFilter(color(if (reduceEnable) R.color.hljBlack2 else R.color.hljGray2))
    }

    /**
     * On release one step is applied, unless the delayed step already changed the value since the
     * press.
     */
    private fun touchValueChange(event: MotionEvent,
                                 enable: Boolean,
                                 plus: Boolean): Boolean {
        val input = getInput()
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressInput = input
            if (enable) {
                startChange(plus)
                return true
            } else {
                toast(if (plus) "数量不能再多啦"
                else "数量不能再少啦")
                return false
            }
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // The pending step is cancelled before the check, so a release that comes first
            // replaces it rather than adding to it.
            runnable?.let {
                removeCallbacks(it)
            }
            runnable = null
            // Example: press at 5 and release quickly; the text is still 5, so one step is applied
            // here.
            if (input == pressInput) {
                changeCount(plus)
            }
        }
        return true
    }

    /**
     * Any earlier pending step is replaced, so at most one is queued; it fires once after
     * timeDelay and does not repeat.
     */
    private fun startChange(plus: Boolean) {
        runnable?.let {
            removeCallbacks(it)
        }
        // The runnable clears its own reference after starting the step, so a later release finds
        // nothing to cancel.
        runnable = Runnable {
            changeCount(plus)
            runnable = null
        }
        runnable?.let {
            postDelayed(it, timeDelay)
        }
    }

    /**
     * Steps only inside the bounds; plus at 999 with max 999 does nothing.
     */
    private fun changeCount(plus: Boolean) {
        val curValue: Int = getInput()
        if (plus && curValue + 1 <= maxValue) {
            changeCountPlusAnim(curValue)
        } else if (!plus && curValue - 1 >= minValue) {
            changeCountReduceAnim(curValue)
        }
    }

    /**
     * 数量递增动画
     */
    private fun changeCountPlusAnim(curValue: Int) {
        // The new text comes from the value read before the animation, but the field is written
        // only when the animation ends.
        val curText: String = (curValue + 1).toString()
        // The field slides up out of view while the temp view, parked etHeight below, slides up
        // into its place.
        val inAnim = ObjectAnimator.ofFloat(etCountInput, "translationY", 0f, -etHeight)
        val outAnim = ObjectAnimator.ofFloat(findViewById<View>(R.id.tvCountTemp),
                "translationY",
                etHeight,
                0f)
        val animSet = AnimatorSet()
        animSet.setDuration(300)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The temp view shows the new value while it slides in.
                findViewById<TextView>(R.id.tvCountTemp).text = curText
            }

            override fun onAnimationEnd(animation: Animator) {
                // Writing the text here triggers the watcher, which updates the enabled state and
                // may fire valueChange.
                etCountInput.setText(curText)
                etCountInput.setSelection(etCountInput.length())
                etCountInput.translationY = 0f
                // The temp view goes back below the field, ready for the next increment.
                findViewById<View>(R.id.tvCountTemp).translationY = etHeight
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animSet.playTogether(inAnim, outAnim)
        animSet.start()
    }

    /**
     * 数量递减动画
     */
    private fun changeCountReduceAnim(curValue: Int) {
        val curText: String = (curValue - 1).toString()
        // Mirror of the plus case: the temp view drops in from above while the field slides down.
        val inAnim = ObjectAnimator.ofFloat(findViewById<View>(R.id.tvCountTemp),
                "translationY",
                -etHeight,
                0f)
        val outAnim = ObjectAnimator.ofFloat(etCountInput, "translationY", 0f, etHeight)
        val animSet = AnimatorSet()
        animSet.setDuration(300)
        animSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                findViewById<TextView>(R.id.tvCountTemp).text = curText
            }

            // Both views are moved back so the next animation starts from the same layout.
            override fun onAnimationEnd(animation: Animator) {
                etCountInput.setText(curText)
                etCountInput.setSelection(etCountInput.length())
                etCountInput.translationY = 0f
                findViewById<View>(R.id.tvCountTemp).translationY = -etHeight
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animSet.playTogether(outAnim, inAnim)
        animSet.start()
    }

    /**
     * Clamps into [minValue, maxValue]; for example, setValue(0) with min 1 writes "1", and the
     * watcher then runs as it does for typed input.
     */
    fun setValue(value: Int) {
        etCountInput.setText(maxOf(minValue, minOf(maxValue, value)).toString())
    }

    /**
     * Updates the bounds and filters only; the current text is not rewritten here, and the enabled
     * flags refresh on the next text change.
     */
    fun setScope(minValue: Int,
                 maxValue: Int) {
        this.minValue = minValue
        this.maxValue = maxValue
        etCountInput.filters = arrayOf(HljInputFilterMinMax(minValue, maxValue),
                HljInputFilterZeroStart())
    }

    /**
     * Empty or non-numeric text falls back to minValue, so a cleared field counts as the minimum
     * for enabling and stepping.
     */
    fun getInput(): Int {
        return try {
            etCountInput.text?.let {
                Integer.parseInt(it.toString())
            } ?: minValue
        } catch (ex: Exception) {
            minValue
        }
    }

    /**
     * Removes a pending step so it does not run after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        runnable?.let { removeCallbacks(it) }
    }
}
