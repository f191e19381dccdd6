package com.dratenia.hljcorewraplibrary.mvvm.net.model

/**
 *  刷新和加载更多的数据封装
 */
data class RefreshAndLoadModel<T>(
    val type: Int,
    val data: T,
    val total: Int = 0
)
