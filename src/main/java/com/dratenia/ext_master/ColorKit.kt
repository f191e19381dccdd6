package com.dratenia.ext_master

/**
 * 颜色资源转颜色值，同 [color]
 */
fun Int.color(): Int = color(this)
