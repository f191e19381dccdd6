/*
 * Crops a bitmap to a centred circle, optionally with a coloured ring, for image loading through
 * Glide's BitmapPool. It also builds matching circular placeholder drawables without a source
 * image. transform paints the source through a clamped BitmapShader into a pooled bitmap that
 * keeps the source's size. When margin is non-zero, it then draws that result over a second bitmap
 * holding a full-radius circle in strokeColor. createPlaceOrError repeats the same centring
 * geometry. equals and updateDiskCacheKey both depend on margin and strokeColor.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/**
 * margin is the ring width in pixels: the image circle shrinks by it and the ring fills the gap.
 * In transform a strokeColor of 0 gives a transparent ring.
 */
class CircleTransformation @JvmOverloads constructor(val margin: Float, val strokeColor: Int = 0) :
    BitmapTransformation() {

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val minSide = toTransform.width.coerceAtMost(toTransform.height)
        // The output has the source's width and height, not outWidth and outHeight; setHasAlpha
        // lets the area outside the circle stay transparent.
        var result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        setCanvasBitmapDensity(toTransform, result)
        val canvas = Canvas(result)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val r = minSide.toFloat() / 2

        // The offsets centre the circle on the longer axis. For example, 200x100 gives minSide
        // 100, r 50, dx 50 and dy 0, so the circle is centred at (100, 50).
        val dx = if (toTransform.width >= toTransform.height) {
            (toTransform.width - toTransform.height).toFloat() / 2
        } else {
            0.0f
        }

        val dy = if (toTransform.height > toTransform.width) {
            (toTransform.height - toTransform.width).toFloat() / 2
        } else {
            0.0f
        }
        // Radius r - margin leaves a margin-wide band at the edge for the ring to show through.
        canvas.drawCircle(r + dx, r + dy, r - margin, paint)

        if (margin != 0f) {
            val strokeBitmap = Bitmap.createBitmap(
                toTransform.width,
                toTransform.height,
                Bitmap.Config.ARGB_8888
            )
            val strokeCanvas = Canvas(strokeBitmap)
            val strokePaint = Paint()
            strokePaint.isAntiAlias = true
            strokePaint.color = strokeColor
            strokeCanvas.drawCircle(r + dx, r + dy, r, strokePaint)
            // Drawing the image circle over the full-radius stroke circle leaves only the outer
            // band of width margin in strokeColor.
            strokeCanvas.drawBitmap(result, 0f, 0f, null)
            result = strokeBitmap

        }
        return result
    }

    /**
     * 创建没有加载成功或者默认的占位图
     */
    fun createPlaceOrError(
        context: Context,
        @ColorInt color: Int = 0,
        width: Int = 0,
        height: Int = 0
    ): Drawable {
        // Without positive width and height, a plain GradientDrawable filled with color is
        // returned, with no circle and no grey fallback.
        if(width>0&&height>0){
            val result = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
            )
            val paint = Paint()
            paint.isAntiAlias = true
            val dx = if (width >= height) {
                (width - height).toFloat() / 2
            } else {
                0.0f
            }

            val dy = if (height > width) {
                (height - width).toFloat() / 2
            } else {
                0.0f
            }
            val canvas = Canvas(result)
            // Translating by the offsets lets the circle be drawn at (r, r). For example, 60x80
            // gives dy 10 and r 30, so the centre lands at (30, 40) in the bitmap.
            canvas.translate(dx,dy)
            var bgColor=color
            // A color of 0 is replaced by a fixed light grey for the fill.
            if(bgColor==0){
                bgColor = Color.parseColor("#e6e6e6")
            }
            val r = width.coerceAtMost(height).toFloat() / 2
            if(margin==0f){
                paint.color = bgColor
                canvas.drawCircle(r, r, r - margin, paint)
                return BitmapDrawable(context.resources,result)
            }else{
                // The ring also uses that grey when strokeColor is 0, unlike transform, where 0
                // stays transparent.
                if (strokeColor == 0) {
                    paint.color = Color.parseColor("#e6e6e6")
                } else {
                    paint.color = strokeColor
                }
                canvas.drawCircle(r, r, r, paint)
                paint.color = bgColor
                canvas.drawCircle(r, r, r - margin, paint)
                return BitmapDrawable(context.resources,result)
            }
        }else{
            return GradientDrawable().apply {
                this.setColor(color)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is CircleTransformation) {
            return other.margin == margin && other.strokeColor == strokeColor
        }
        return false
    }

    override fun hashCode(): Int {
        // The hash depends only on margin, which still agrees with equals, since equal instances
        // share margin.
        return (-1123584857 + margin * 100).toInt()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The disk cache key holds ID, margin and strokeColor, as equals does.
        messageDigest.update("$ID$margin:$strokeColor".toByteArray(Key.CHARSET))
    }

    companion object {
        private const val ID = "com.dratenia.hlj_image.1"
        private const val VERSION = 1
    }
}
