/*
 * Resource helpers that all read from the running Application: colours, Bitmaps, raw-resource Uris
 * and assets text. Parse and read failures become defaults or null instead of exceptions.
 */
package com.dratenia.ext_master

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.content.ContextCompat
import java.nio.charset.Charset

/**
 * 颜色资源转颜色值
 */
fun color(res: Int): Int = ContextCompat.getColor(app, res)

/**
 * 解析颜色字符串，解析不了时返回 [default]
 */
fun parseColor(color: String?, default: Int = 0): Int =
    runCatching { Color.parseColor(color) }.getOrDefault(default)

/**
 * Uses the default of 0 when parsing fails, so "#12" yields 0 while "#FF0000" yields its colour.
 */
fun String.parseColor(): Int = parseColor(this)

/**
 * 图片资源转 Bitmap，不是位图时为 null
 */
fun Int.toBitmap(): Bitmap? = BitmapFactory.decodeResource(app.resources, this)

/**
 * raw 资源的 Uri
 */
fun Int.parseRaw(): Uri =
    Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${app.packageName}/$this")

/**
 * 空串当作 null
 */
fun String?.notEmptyString(): String? = takeUnless { it.isNullOrEmpty() }

/**
 * 读取 assets 文件为字符串，读不了时为 null
 */
fun readAssets2String(fileName: String, charset: Charset = Charsets.UTF_8): String? =
    runCatching { app.assets.open(fileName).use { it.readBytes().toString(charset) } }.getOrNull()
