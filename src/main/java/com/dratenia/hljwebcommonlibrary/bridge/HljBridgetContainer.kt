package com.dratenia.hljwebcommonlibrary.bridge

/**
 * js交互 容器接口
 */
interface HljBridgetContainer {

    /**
     * 设置键盘监听
     * @param listener HljBridgetKeyboardChangedListener
     */
    fun setBridgetKeyboardChangedListener(listener: HljBridgetKeyboardChangedListener)
}
