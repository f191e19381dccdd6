/*
 * Navigation bar settings for a web page: buttons, colors, title, a two-color transition and a
 * style flag.
 */
package com.dratenia.hljwebcommonlibrary.model

data class NavigationConfig(
        val customButtonList: List<CustomButton>?,
        val backgroundColor: String?,
        val themeColor: String?,
        val barTransfer: BarTransfer?,
        val title: String?,
        /**
         * 是否隐藏之前的返回状态栏，不隐藏：1，隐藏：0
         */
        val navigationBarStyle: Int = -1
)
