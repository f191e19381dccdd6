/*
 * Reports soft keyboard opening, with its height, and closing for one activity. It does this by
 * showing an invisible zero-width, full-height popup and measuring that popup's visible frame on
 * each global layout. observe builds the popup and the listener, and must run before the other
 * methods do anything. onResume and onPause reattach and detach the listener, and release
 * dismisses the popup. lastKeyboardHeight is shared across these calls so that repeated open
 * reports are dropped.
 */
package com.dratenia.hljcorewraplibrary.mvvm.input

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyBoardObserver {
    interface KeyboardListener {
        fun onOpened(keyboardHeight: Int)
        fun onClosed()
    }

    private var popupWindow: PopupWindow? = null
    private var mContentView: View? = null
    private var layoutListener: OnGlobalLayoutListener? = null
    private var lastKeyboardHeight = 0

    fun observe(activity: Activity, keyboardListener: KeyboardListener) {
        mContentView = View(activity)
        // With adjust-resize and INPUT_METHOD_NEEDED, the popup's window shrinks above the
        // keyboard, so the bottom of its visible frame tracks the top of the keyboard.
        popupWindow = PopupWindow().apply {
            contentView = mContentView
            width = 0
            height = ViewGroup.LayoutParams.MATCH_PARENT
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        }

        layoutListener = OnGlobalLayoutListener {
            val rect = Rect()
            mContentView!!.getWindowVisibleDisplayFrame(rect)

            // 获取底部导航栏高度
            val rootInsets = ViewCompat.getRootWindowInsets(activity.window.decorView)
            val navigationBarInsets = rootInsets?.getInsets(WindowInsetsCompat.Type.navigationBars())
            val navigationBarHeight = navigationBarInsets?.bottom ?: 0

            val screenHeight = activity.findViewById<View>(android.R.id.content).rootView.height
            // For example, a root height of 2400, a navigation bar of 120 and a frame bottom of
            // 1400 give 880; the threshold is 2400 × 0.15 = 360, so onOpened(880) fires.
            val keyboardHeight = screenHeight - navigationBarHeight - rect.bottom

            // 避免重复通知
            if (lastKeyboardHeight != 0 && lastKeyboardHeight == keyboardHeight) {
                return@OnGlobalLayoutListener
            }

            // 如果高度变化大于屏幕高度的15%，认为有键盘弹出
            if (keyboardHeight > screenHeight * 0.15) {
                lastKeyboardHeight = keyboardHeight
                keyboardListener.onOpened(keyboardHeight)
            } else {
                lastKeyboardHeight = 0
                keyboardListener.onClosed()
            }
        }

        mContentView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener!!)
        val view = activity.findViewById<View>(android.R.id.content)
        // Posting delays the show until the content view is laid out and attached, because the
        // popup needs that view's window; any failure is printed, not rethrown.
        view?.post {
            try {
                popupWindow!!.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onResume() {
        if (mContentView != null && layoutListener != null) {
            // Removing the listener before adding it keeps repeated resumes from registering it
            // twice.
            mContentView!!.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener!!)
            mContentView!!.viewTreeObserver.addOnGlobalLayoutListener(layoutListener!!)
        }
    }

    fun onPause() {
        if (mContentView != null && layoutListener != null) {
            mContentView!!.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener!!)
        }
        // The reset lets the first layout after resuming report the keyboard again even if its
        // height has not changed.
        lastKeyboardHeight = 0
    }

    fun release() {
        popupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        mContentView?.let {
            layoutListener?.let { listener ->
                it.viewTreeObserver.removeOnGlobalLayoutListener(listener)
                // With the listener cleared, later onResume and onPause calls do nothing.
                layoutListener = null
            }
        }
        lastKeyboardHeight = 0
    }
}
