/*
 * Notified with the id of the tab to switch to.
 */
package com.dratenia.hljwebcommonlibrary.bridge

/**
 * 监听tab切换
 */
interface HljBridgetSwitchTabListener {
    fun onSwitchTab(id: String)
}
