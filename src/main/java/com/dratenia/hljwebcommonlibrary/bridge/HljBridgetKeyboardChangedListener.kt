package com.dratenia.hljwebcommonlibrary.bridge

/**
 * 监听键盘高度变化
 */
interface HljBridgetKeyboardChangedListener {
    /**
     * Gets the keyboard height in pixels; 0 when it closed.
     */
    fun onKeyboardHeightChanged(height: Int)
}
