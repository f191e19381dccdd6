/*
 * Integer codes for how a request shows its loading state.
 */
package com.dratenia.hljcorewraplibrary.net.exception

object LoadingType {

    const val NONE = 0
    const val SIMPLE = 1 //普通加载
    const val STATUS = 2 //需要更新状态
    const val REFRESH = 3 //刷新，需要更新数据
    const val LOAD_MORE = 4 //加载更多
}

/**
 * normal wins over refresh: (true, false) gives STATUS, (false, true) gives REFRESH and (false,
 * false) gives LOAD_MORE; NONE and SIMPLE are never returned.
 */
fun getLoadingType(isNormal: Boolean, isRefresh: Boolean) =
    if (isNormal) {
        LoadingType.STATUS
    } else if (isRefresh) {
        LoadingType.REFRESH
    } else LoadingType.LOAD_MORE
