package com.dratenia.hljcorewraplibrary.mvvm.ext.image

import android.graphics.Paint
import com.bumptech.glide.load.Key

private const val ID = "com.dratenia.commonlib.helper.image"
/**
 * Encoded once because disk cache key updates need the bytes on every call.
 */
private val ID_BYTES = ID.toByteArray(Key.CHARSET)
/**
 * Filtering and dithering smooth the bitmap when it is scaled.
 */
private val DEFAULT_PAINT = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
