/*
 * Base for Lottie-based tab views that stops their animation when the host lifecycle is destroyed.
 * At construction the view registers itself as a lifecycle observer of the Context it was given,
 * and onDestroy then cancels whatever lottieView a subclass supplies.
 */
package com.ixtefen.customer.uikit.tab.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.airbnb.lottie.LottieAnimationView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView

abstract class AbsLifecycleLottieView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleObserver, IMeasurablePagerTitleView {

    abstract val lottieView: LottieAnimationView?

    init {
        addObserver(context)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lottieView?.cancelAnimation()
    }


    private fun addObserver(context: Context) {
        when (context) {
            is AppCompatActivity -> {
                context.lifecycle
            }
            is Fragment -> {
                context.lifecycle
            }
            else -> {
                // Any other Context, such as a plain Activity or a wrapper, registers no observer,
                // so the animation is never cancelled by this class.
                null
            }
        }?.addObserver(this)

    }
}
