/*
 * Clips a view's drawing to an outline rounded on all corners, or on one side or corner chosen by
 * a keyword, using a single rounded rectangle whose radius is converted once from dp to px.
 */
package com.dratenia.hljcommonlibrary.ext

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * radiusType is matched case-sensitively, and unknown keywords round all four corners just like
 * "all".
 */
fun View.setRoundRect(dpRadius: Int = 8, radiusType: String = "all") {
    val pxRadius = context.dp2px(dpRadius)
    // Without this flag the outline would only shape the shadow, not clip the content.
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // Sizes come from the receiver view; the unrounded sides are pushed outside its bounds
            when (radiusType) {
                "all" -> {
                    outline.setRoundRect(0, 0, width, height, pxRadius.toFloat())
                }
                "top" -> {
                    // Example: a 100 by 50 view with radius 16 px gives rect 0,0,100,66; the
                    // bottom corners sit 16 px below the view and are clipped away, leaving only
                    // the top rounded.
                    outline.setRoundRect(
                        0,
                        0,
                        width,
                        height + pxRadius,
                        pxRadius.toFloat()
                    )
                }
                "bottom" -> {
                    outline.setRoundRect(
                        0,
                        -pxRadius,
                        width,
                        height,
                        pxRadius.toFloat()
                    )
                }
                "left" -> {
                    outline.setRoundRect(
                        0,
                        0,
                        width + pxRadius,
                        height,
                        pxRadius.toFloat()
                    )
                }
                "right" -> {
                    // Overhangs to the left by the radius, hiding both left corners.
                    outline.setRoundRect(
                        -pxRadius,
                        0,
                        width,
                        height,
                        pxRadius.toFloat()
                    )
                }
                "topRight" -> {
                    // Overhangs left and down, so only the top-right corner lies inside the view.
                    outline.setRoundRect(
                        -pxRadius,
                        0,
                        width,
                        height + pxRadius,
                        pxRadius.toFloat()
                    )
                }
                "topLeft" -> {
                    outline.setRoundRect(
                        0,
                        0,
                        width + pxRadius,
                        height + pxRadius,
                        pxRadius.toFloat()
                    )
                }
                "bottomRight" -> {
                    // Overhangs left and up; with radius 16 the rect starts at -16,-16, leaving
                    // only the bottom-right corner rounded.
                    outline.setRoundRect(
                        -pxRadius,
                        -pxRadius,
                        width,
                        height,
                        pxRadius.toFloat()
                    )
                }
                "bottomLeft" -> {
                    outline.setRoundRect(
                        0,
                        -pxRadius,
                        width + pxRadius,
                        height,
                        pxRadius.toFloat()
                    )
                }
                else -> {
                    outline.setRoundRect(0, 0, width, height, pxRadius.toFloat())
                }
            }

        }
    }
}
