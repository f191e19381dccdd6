package com.dratenia.ext_master

/**
 * dp 转 px：Int 截断取整，Float 保留小数
 */
fun Int.getDp(): Int = getDp(this)

/**
 * Resolves to the top-level getDp(Float), as this extension takes no argument.
 */
fun Float.getDp(): Float = getDp(this)
