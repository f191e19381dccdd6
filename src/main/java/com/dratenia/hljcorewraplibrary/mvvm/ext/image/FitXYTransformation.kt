/*
 * Stretches a bitmap to exactly outWidth by outHeight, ignoring its aspect ratio. A source already
 * at the target size is returned as is. Otherwise it is drawn into a pooled bitmap through a
 * shared filtering, dithering paint. All instances are equal and share one hash and one disk cache
 * key derived from ID.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import java.security.MessageDigest

private const val ID = "com.dratenia.commonlib.helper.image"
private val ID_BYTES = ID.toByteArray(Key.CHARSET)
private val DEFAULT_PAINT = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

/**
 * 拉伸到目标宽高，不保持比例
 */
class FitXYTransformation : BitmapTransformation() {

    override fun transform(
        context: Context,
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        // Returning the input unchanged skips both the pool allocation and the drawing.
        if (toTransform.width == outWidth && toTransform.height == outHeight) {
            return toTransform
        }
        // Falls back to ARGB_8888 when the source reports no config.
        val result = pool.get(outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888)
        setCanvasBitmapDensity(toTransform, result)
        // A null source rect takes the whole bitmap and the destination rect scales it to fill the
        // target. For example, 100x50 into 200x200 scales x by 2 and y by 4.
        Canvas(result).drawBitmap(
            toTransform,
            null,
            Rect(0, 0, outWidth, outHeight),
            DEFAULT_PAINT
        )
        return result
    }

    // Any two instances are equal because the class has no parameters.
    override fun equals(other: Any?): Boolean = other is FitXYTransformation

    override fun hashCode(): Int = ID.hashCode()

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}
