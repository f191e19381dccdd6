package com.dratenia.ext_master

/**
 * dp、sp 转 px 的属性写法，同 [getDp]、[getSp]
 */
val Int.dp: Int
    get() = getDp(this)

val Float.dp: Float
    get() = getDp(this)

/**
 * Scaled by the font size setting as well, and left as an untruncated Float.
 */
val Int.sp: Float
    get() = getSp(this)
