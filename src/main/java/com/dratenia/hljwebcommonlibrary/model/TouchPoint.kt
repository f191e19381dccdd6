package com.dratenia.hljwebcommonlibrary.model

/**
 * A point of the page in dp, (0,0) being its top left corner.
 */
data class TouchPoint(val x: Float = 0f, val y: Float = 0f)
