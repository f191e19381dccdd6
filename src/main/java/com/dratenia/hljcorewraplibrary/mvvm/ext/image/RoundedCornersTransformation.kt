/*
 * Clips a bitmap to a rounded rectangle for Glide, at the source's own size (the requested size is
 * not used), and can draw a border on top. The source is painted through a clamped BitmapShader
 * into a pooled ARGB_8888 bitmap, so only the rounded area gets pixels. equals, hashCode and the
 * disk cache key use all four settings, so any change gives a separate cache entry.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/**
 * 圆角，可带描边
 * @param radius 圆角半径 px
 * @param stroke 描边宽度 px，0 为不描边
 * @param cornerType 圆角的位置
 * @param strokeColor 描边颜色
 */
class RoundedCornersTransformation(
    private val radius: Int,
    private val stroke: Float,
    private val cornerType: CornerType,
    private val strokeColor: Int
) : BitmapTransformation() {

    enum class CornerType {
        ALL
    }

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        // Marks the bitmap as having alpha, so the corners left undrawn stay transparent.
        result.setHasAlpha(true)
        setCanvasBitmapDensity(toTransform, result)
        val canvas = Canvas(result)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // The same radius is used for x and y, so the corners are circular.
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        if (stroke > 0) {
            // The stroke is centred on its path, so the path is inset by half its width.
            val half = stroke / 2
            rect.inset(half, half)
            val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = stroke
                color = strokeColor
            }
            // The radius shrinks by half the stroke as well, so the border follows the outer
            // curve; e.g. radius 10 and stroke 4 give a rect inset by 2 with radius 8.
            canvas.drawRoundRect(rect, radius - half, radius - half, strokePaint)
        }
        return result
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation && other.radius == radius && other.stroke == stroke &&
            other.cornerType == cornerType && other.strokeColor == strokeColor

    override fun hashCode(): Int = "$ID$radius$stroke$cornerType$strokeColor".hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$stroke$cornerType$strokeColor".toByteArray(Key.CHARSET))
    }

    private companion object {
        const val ID = "com.dratenia.hlj_image.rounded.1"
    }
}
