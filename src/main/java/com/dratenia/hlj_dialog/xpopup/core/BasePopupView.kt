package com.dratenia.hlj_dialog.xpopup.core

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dratenia.hlj_dialog.model.XPopBuilder

/**
 * A popup whose content is the layout of getImplLayoutId, inflated into this view the first time it
 * is shown; onCreate runs once after that, onDismiss after every dismiss.
 */
abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var builder = XPopBuilder(context)
    private var created = false

    abstract fun getImplLayoutId(): Int

    protected open fun onCreate() {}

    protected open fun onDismiss() {}

    /** Puts the popup on screen; the content is in place when this is called. */
    protected abstract fun attach()

    /** Takes the popup off screen; must end in dismissed(). */
    protected abstract fun detach()

    open fun show(): BasePopupView {
        if (!created) {
            // Only on the first show; later shows reuse the views already in contentHolder.
            LayoutInflater.from(context).inflate(getImplLayoutId(), contentHolder(), true)
        }
        attach()
        // onCreate follows the first attach and runs once, however often show is called.
        if (!created) {
            created = true
            onCreate()
        }
        return this
    }

    fun dismiss() {
        detach()
    }

    protected open fun contentHolder(): FrameLayout = this

    /**
     * Called from the window's dismiss listeners, so onDismiss runs however the popup closed.
     */
    protected fun dismissed() {
        onDismiss()
    }
}
