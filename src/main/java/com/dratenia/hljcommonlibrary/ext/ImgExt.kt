/*
 * Loads an image into an ImageView through Glide. Sized http string URLs are first rewritten with
 * ImagePath. The request is then scaled down when a dimension exceeds IMAGE_LOAD_MAX_SIZE. The
 * request manager comes from the lifecycle argument or the view's context, and the load is skipped
 * entirely if that context is a destroyed Activity.
 */
package com.dratenia.hljcommonlibrary.ext

import android.app.Activity
import android.graphics.drawable.Drawable
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dratenia.hljcommonlibrary.utils.ImagePath
import kotlin.math.max

private const val IMAGE_LOAD_MAX_SIZE = 5_000f

fun ImageView.loadImage(url: Any? = null,
                        lifecycle: Any? = null,
                        noAnimation: Boolean = false,
                        width: Int = 0,
                        height: Int = 0,
                        quality: Int = ImagePath.DEFAULT_QUALITY,
                        formatType: Int = 0,
                        isOverride: Boolean = false,
                        isCrop: Boolean = true,
                        requestListener: RequestListener<Drawable>? = null,
                        requestOptions: BaseRequestOptions<*>? = null,
                        placeholderPath: String? = null) {
    // Only strings that URLUtil accepts as http URLs, with a positive width or height, are
    // rewritten; anything else goes to Glide unchanged.
    val path: Any? = if (url is String && URLUtil.isHttpUrl(url) && (width > 0 || height > 0)) {
        val path = ImagePath.buildPath(url)
            .quality(quality)
            .width(width)
            .height(height)
            .formatType(formatType)
        if (width != 0 && height != 0 && isCrop) {
            path.cropPath()
        } else {
            path.path()
        }
    } else {
        url
    }
    //根据加载的宽高给一个加载大小倍数
    val size = if (width > 0 && height > 0) {
        (max(width, height) / IMAGE_LOAD_MAX_SIZE).coerceAtLeast(1f)
    } else {
        1f
    }
    createRequestManager(lifecycle, this)?.load(path)?.apply {
        if (!noAnimation) {
            //没有占位图时才使用渐变动画
            if (placeholderPath.isNullOrEmpty()) {
                transition(
                        DrawableTransitionOptions.withCrossFade(
                                DrawableCrossFadeFactory.Builder()
                                        .setCrossFadeEnabled(true).build()
                        )
                )
            }
        }
        // Example: 6000x3000 gives size 1.2 and an override of 5000x2500; 800x600 gives 0.16,
        // which is raised to 1, so there is no override unless isOverride is set.
        if (width > 0 && height > 0 && (isOverride || size > 1f)) {
            val w = (width / size).toInt()
            val h = (height / size).toInt()
            override(w, h)
        }
        requestListener?.let { listener(it) }
        // These options are applied after override and listener, so they are merged over those
        // earlier settings.
        requestOptions?.let { this.apply(it) }
        into(this@loadImage)
    }
}

private fun createRequestManager(lifecycle: Any?, view: ImageView): RequestManager? {
    // FragmentActivity is matched before Fragment; any other value, including null, falls back to
    // the view's context.
    return when (lifecycle) {
        is FragmentActivity -> Glide.with(lifecycle)
        is Fragment -> Glide.with(lifecycle)
        else -> {
            val context = view.context
            // Glide rejects destroyed activities, so this returns null and the safe-call chain
            // skips the load silently.
            if (context is Activity && isActivityDestroyed(context)) null else Glide.with(context)
        }
    }
}

private fun isActivityDestroyed(activity: Activity?): Boolean {
    // A null activity counts as not destroyed.
    return activity?.isDestroyed == true
}
