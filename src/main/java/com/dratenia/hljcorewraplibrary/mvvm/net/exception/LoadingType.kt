/*
 * Integer constants for loading modes, numbered from NONE at 0 up to LOAD_MORE at 4.
 */
package com.dratenia.hljcorewraplibrary.mvvm.net.exception

object LoadingType {
    const val NONE = 0
    const val SIMPLE = 1
    const val STATUS = 2
    const val REFRESH = 3
    const val LOAD_MORE = 4
}
