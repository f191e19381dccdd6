/*
 * Blurs a bitmap cheaply for Glide. The source is first drawn scaled down by sampling into a
 * pooled bitmap. A box blur then runs along the rows and again down the columns of its pixels.
 * equals, hashCode and the disk cache key all come from radius and sampling, so equal settings
 * share cached results.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

/**
 * 模糊：先按 [sampling] 缩小，再做横、纵两遍半径 [radius] 的均值模糊
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Each side is at least 1 pixel, so a source smaller than sampling still gives a bitmap;
        // e.g. 100x3 with sampling 4 gives 25x1.
        val width = maxOf(toTransform.width / sampling, 1)
        val height = maxOf(toTransform.height / sampling, 1)
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        setCanvasBitmapDensity(toTransform, result)
        Canvas(result).apply {
            scale(1f / sampling, 1f / sampling)
            drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        }
        val pixels = IntArray(width * height)
        result.getPixels(pixels, 0, width, 0, 0, width, height)
        // First pass: rows of width pixels, 1 apart, with rows width apart. The second call swaps
        // these numbers to walk the columns.
        boxBlur(pixels, width, height, 1, width)
        boxBlur(pixels, height, width, width, 1)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /**
     * Averages each pixel with its [radius] neighbours along one axis: [length] pixels per line,
     * [step] apart, lines [lineStep] apart.
     */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            // The line is copied first, so the averages read the pass's input values and not ones
            // already written in this pass.
            for (i in 0 until length) line[i] = pixels[l * lineStep + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // The window is clamped to the line, so pixels near an end average fewer
                // neighbours; with radius 2 at i=0 the window is 0..2 and n=3.
                val from = maxOf(i - radius, 0)
                val to = minOf(i + radius, length - 1)
                for (j in from..to) {
                    val c = line[j]
                    // Each channel is summed on its own; ushr keeps alpha unsigned so it is not
                    // read as negative.
                    a += c ushr 24; r += c shr 16 and 0xFF; g += c shr 8 and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                pixels[l * lineStep + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    override fun hashCode(): Int = "$ID$radius$sampling".hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$sampling".toByteArray(Key.CHARSET))
    }

    private companion object {
        const val ID = "com.dratenia.hlj_image.blur.1"
    }
}
