package com.ixtefen.customer.uikit.navbar

import android.content.Context
import android.graphics.Color

import kotlin.math.roundToInt

/**
 * 获取渐变色
 * @param fraction Float
 * @param wholeColor Int
 * @return Int
 */
fun colorFraction(fraction: Float, wholeColor: Int): Int {
    // Only alpha is scaled. For example, fraction 0.5 on a colour with alpha 255 gives
    // round(127.5) = 128. A fraction outside 0..1 gives an alpha outside the 0..255 range.
    return Color.argb(
        (fraction * Color.alpha(wholeColor)).roundToInt(),
        Color.red(wholeColor),
        Color.green(wholeColor),
        Color.blue(wholeColor)
    )
}

/**
 * 获取渐变色
 * @param fraction Float
 * @param startValue Int
 * @param endValue Int
 * @return Int
 */
fun colorFraction(fraction: Float, startValue: Int, endValue: Int): Int {
    var startA = Color.alpha(startValue)
    var startR = Color.red(startValue)
    var startG = Color.green(startValue)
    var startB = Color.blue(startValue)

    val endA = Color.alpha(endValue)
    val endR = Color.red(endValue)
    val endG = Color.green(endValue)
    val endB = Color.blue(endValue)
    // This is a linear blend for each channel, and toInt truncates instead of rounding. For
    // example, alpha going from 0 to 255 at fraction 0.5 gives 127, not 128.
    startA = (startA + fraction * (endA - startA)).toInt()
    startR = (startR + fraction * (endR - startR)).toInt()
    startG = (startG + fraction * (endG - startG)).toInt()
    startB = (startB + fraction * (endB - startB)).toInt()
    return Color.argb(startA, startR, startG, startB)
}

/**
 * 获取状态栏高度
 * @receiver Context
 * @return Int
 */
fun Context.statusBarHeight(): Int {
    var result = 0
    // When the platform resource is not found, resourceId is 0 and the height stays 0.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}
