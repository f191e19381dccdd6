package com.dratenia.hljcorewraplibrary.mvvm.core

import androidx.annotation.IntDef

/**
 * 页面状态：-2 loading，-1 完成，-3 空，-4 错误
 */
@IntDef(-2, -1, -3, -4)
@Retention(AnnotationRetention.SOURCE)
annotation class FLAG_LOADING_FLAGS

/**
 * 列表状态：0 刷新为空，-1 刷新完成，-2 没有更多，-3 加载完成，-4 加载失败
 */
@IntDef(0, -1, -2, -3, -4)
@Retention(AnnotationRetention.SOURCE)
annotation class FLAG_REFRESH_FLAGS
