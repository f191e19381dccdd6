package com.dratenia.hljwebcommonlibrary.model

/**
 *
 * @Business 透明切换，没有透明度概念，所以只有两个的颜色切换
 */
data class BarTransfer(
        /**
         * 起始点，起始背景色
         */
        val startBackgroundColor: String? = null,
        /**
         * 起始点，起始主题色
         */
        val startThemeColor: String? = null,
        /**
         * 结束点，结束背景色
         */
        val endBackgroundColor: String? = null,
        /**
         * 结束点，结束主题色
         */
        val endThemeColor: String? = null,
        /**
         * 范围，起始点~结束点
         */
        val distance: Int = 0
)
