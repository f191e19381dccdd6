/*
 * Receives whether the tab bar should now be shown (true) or hidden.
 */
package com.dratenia.hljwebcommonlibrary.bridge

/**
 * 监听tab栏显示隐藏
 */
interface HljBridgetTabBarChangedListener {
    fun onTabBarVisibleChanged(isVisible: Boolean)
}
