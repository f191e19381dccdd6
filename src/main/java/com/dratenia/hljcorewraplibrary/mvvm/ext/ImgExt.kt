/*
 * Wraps Glide loading for ImageView. loadImage rewrites http(s) string URLs with size, quality and
 * format through ImagePath, and shrinks the corner and stroke sizes when the requested size is
 * over a cap. It builds one MultiTransformation and applies it to both the placeholder thumbnail
 * request and the main request before loading into the view. loadImageFitCenter works out a size
 * that keeps the aspect ratio and then calls loadImage. Requests are tied to a given Activity or
 * Fragment, otherwise to the view's context.
 */
package com.dratenia.hljcorewraplibrary.mvvm.ext

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.dratenia.hljcommonlibrary.HljCommon
import com.dratenia.hljcommonlibrary.utils.ImagePath
import com.dratenia.hljcorewraplibrary.R
import com.dratenia.hljcorewraplibrary.mvvm.ext.image.BlurTransformation
import com.dratenia.hljcorewraplibrary.mvvm.ext.image.CircleTransformation
import com.dratenia.hljcorewraplibrary.mvvm.ext.image.FitXYTransformation
import com.dratenia.hljcorewraplibrary.mvvm.ext.image.RoundedCornersTransformation

/**
 * Cap in pixels on the longer requested side. Larger sizes are divided down to it, and corners and
 * strokes shrink by the same factor.
 */
private const val IMAGE_LOAD_MAX_SIZE = 5000f

/**
 * 加载图片
 * @param url Any?或者是字符串
 * @param placeholder 占位图
 * @param circle 是否需要裁剪成圆形
 * @param lifecycle 生命周期
 * @param noAnimation 是否关闭动画
 * @param corner 圆角大小
 * @param scaleType 裁剪类型
 * @param cornerType 圆角类型
 * @param width 加载的宽度
 * @param height 加载的高度
 * @param strokeWidth 边框大小
 * @param strokeColor 边框颜色
 * @param blur 模糊化
 * @param quality 图片质量
 * @param blurRadius 图片模糊化幅度
 * @param formatType 图片格式
 * @param noPlaceholder 是否不使用占位图
 * @param isOverride 是否加入修正图片
 * @param isCrop 是否裁剪
 * @param requestListener 加载监听器
 * @param requestOptions Builder
 * @param placeholderResId 占位图Id
 * @param placeholderPath 占位图Path
 * @param isLoadDefaultPath 是否加载默认Path
 */
fun ImageView.loadImage(
    url: Any? = null,
    placeholder: Drawable? = null,
    circle: Boolean = false,
    lifecycle: Any? = null,
    noAnimation: Boolean = false,
    corner: Int = 0,
    scaleType: ImageView.ScaleType? = null,
    cornerType: RoundedCornersTransformation.CornerType? = null,
    width: Int = 0,
    height: Int = 0,
    strokeWidth: Float = 0f,
    strokeColor: Int = 0,
    blur: Boolean = false,
    quality: Int = 85,
    blurRadius: Int = 10,
    formatType: Int = 0,
    noPlaceholder: Boolean = false,
    isOverride: Boolean = false,
    isCrop: Boolean = true,
    requestListener: RequestListener<Drawable>? = null,
    requestOptions: BaseRequestOptions<*>? = null,
    placeholderResId: Int? = null,
    placeholderPath: String? = null,
    isLoadDefaultPath: Boolean = false,
    onRealUrlCallBack: ((realUrl: Any?) -> Unit)? = null
) {
    // Only an http(s) String with a positive width or height is rewritten; other models reach
    // Glide unchanged.
    var realUrl: Any? = url
    if (url is String) {
        if (isHttpUrl(url) && (width > 0 || height > 0)) {
            val imagePathUtils = ImagePath.buildPath(url)
                .quality(quality).width(width).height(height).formatType(formatType)
            // cropPath() is used only when both sizes are set and isCrop is true. For example,
            // width 300 with height 0 gives path().
            realUrl = if (width == 0 
                || height == 0 
                || !isCrop
            ) {
                imagePathUtils.path()
            } else {
                imagePathUtils.cropPath()
            }
        }
    }
    // Scale factor for oversized requests. For 8000x6000, 8000/5000 gives 1.6. For 1000x800 the
    // result 0.2 is raised to 1, so nothing is scaled.
    var maxSize = 1f
    if (width > 0 && height > 0) {
        maxSize = Math.max(width, height) / IMAGE_LOAD_MAX_SIZE
        maxSize = Math.max(maxSize, 1f)
    }
    // Pixel radius divided by maxSize so it stays in proportion to the downscaled image. For
    // example, 10dp at density 3 is 30px, and with maxSize 1.6 it becomes 18.75.
    val realCorner = context.dp2px(corner) / maxSize
    // A strokeColor of 0 counts as unset and becomes light grey.
    val realStrokeColor = if (strokeColor == 0) Color.parseColor("#e6e6e6") else strokeColor
    val realStroke = context.dp2px(strokeWidth) / maxSize
    // Null when the view's Activity is already destroyed; the load below is then skipped.
    val requestManager = createRequestManager(lifecycle, this)
    val scaleTransform =
        when {
            // Null, and any scale type not mapped in toTransformation, gives CenterCrop.
            scaleType != null -> toTransformation(scaleType)
            else -> CenterCrop()
        }
    val transform = createTransform(
        circle, blur, scaleTransform, realStroke, realStrokeColor,
        blurRadius, realCorner, cornerType
    )
    //获取对应的默认placeholderPath
    onRealUrlCallBack?.invoke(realUrl)
    // With isLoadDefaultPath and no explicit path, a formatType 1 variant of realUrl is used. This
    // cast needs url to be a String or null.
    val realPlaceholderPath: String? = when {
        isLoadDefaultPath && placeholderPath == null -> {
            ImagePath.buildPath(realUrl as String?).formatType(1).path()
        }
        else -> placeholderPath
    }
    if (HljCommon.debug) {
        Log.d("GlideLoadImage", "realUrl==>$realUrl")
    }
    // Without a request manager nothing is loaded and no listener is called.
    requestManager?.let { requestManager ->
        requestManager.load(realUrl)?.also { requestBuilder ->
            if (!noPlaceholder) {
                // Placeholder priority: the drawable, then a non-empty path, then the resource id,
                // then the library default. Each gets the same transform, so it matches the final
                // shape.
                val placeholderBuilder: RequestBuilder<Drawable> = when {
                    placeholder != null -> {
                        requestManager.load(placeholder).transform(transform)
                    }

                    realPlaceholderPath != null && realPlaceholderPath.isNotEmpty() -> {
                        val load = requestManager.load(realPlaceholderPath)
                            .transform(transform)
                        // The caller's listener is also attached to this thumbnail request, so it
                        // can receive callbacks for the placeholder as well as the main image.
                        requestListener?.let {
                            load.listener(it)
                        }
                        load
                    }

                    placeholderResId != null ->
                        requestManager.load(placeholderResId).transform(transform)

                    else ->
                        requestManager.load(R.drawable.module_core_wrap_default_placeholder_or_error)
                            .transform(transform)
                }
                // The placeholder is loaded as a full thumbnail request, not through
                // placeholder(), so it can be a URL and is transformed.
                requestBuilder.thumbnail(placeholderBuilder)
            }
            requestBuilder.transform(transform)

            if (!noAnimation){
                // This checks the caller's placeholderPath, not realPlaceholderPath, so a
                // placeholder built by isLoadDefaultPath still gets the crossfade.
                if (placeholderPath == null || placeholderPath.isEmpty()) {
                    //未传入占位图路径时才使用交叉淡入动画
                    val transitionOptions = DrawableTransitionOptions.withCrossFade(
                        DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
                    )
                    requestBuilder.transition(transitionOptions)
                }
            }
            // Sizes are overridden only when both dimensions are set and override was asked for or
            // the cap applies. For example, 8000x6000 becomes 5000x3750.
            if (width > 0 && height > 0 && (isOverride || maxSize > 1f)) {
                requestBuilder.override(
                    (width / maxSize).toInt(),
                    (height / maxSize).toInt()
                )
            }
            requestListener?.let { requestBuilder.listener(it) }
            // Applied after the transform and size above, so settings in requestOptions replace
            // them.
            requestOptions?.let { requestBuilder.apply(it) }
            requestBuilder.into(this)
        }
    }
}

/**
 * 解析获取正确的加载路径，主要是限定图片质量
 * @return realUrl
 * @param width 宽度
 * @param height 高度
 * @param quality 图片质量
 * @param formatType 图片格式
 * @param isCrop 是否裁剪
 */
fun String.getRealPath(
    width: Int = 0,
    height: Int = 0,
    quality: Int = 85,
    formatType: Int = 0,
    isCrop: Boolean = true
): String {
    // Same URL rewrite rule as at the start of loadImage; a non-http string comes back unchanged.
    var realUrl: String = this
    if (isHttpUrl(this) && (width > 0 || height > 0)) {
        val imagePathUtils = ImagePath.buildPath(this)
            .quality(quality).width(width).height(height)
            .formatType(formatType)
        realUrl = if (width == 0 || height == 0 || !isCrop) {
            imagePathUtils.path()
        } else {
            imagePathUtils.cropPath()
        }
    }
    return realUrl
}

/**
 *  加载图片，适用于包含指定控件宽高的图片加载
 *
 *  @param url 图片路径或者图片的Id
 *  @param viewWidth 导入控件的宽度
 *  @param viewHeight 导入控件的高度
 *  @param resWidth 图片原图的的宽度
 *  @param resHeight 图片原图的高度
 *  @param listener 加载监听器
 */
fun ImageView.loadImageFitCenter(
    url: Any?,
    viewWidth: Int = 0,
    viewHeight: Int = 0,
    resWidth: Int? = null,
    resHeight: Int? = null,
    listener: RequestListener<Drawable>? = null
) {
    scaleType = ImageView.ScaleType.FIT_CENTER
    // The fitted size is computed only when both source dimensions are non-zero.
    if (resWidth != null && resWidth != 0 && resHeight != null && resHeight != 0) {
        val width = viewWidth.toFloat()
        val height = viewHeight.toFloat()
        val resRatio = resWidth / resHeight.toFloat()
        var realImgWidth = viewWidth
        var realImgHeight = viewHeight
        // A view wider than the image ratio keeps the height and narrows the width. For a 1000x500
        // view and an 800x800 image, 2 > 1 gives 500x500. For a 500x1000 view and a 1000x500
        // image, 0.5 < 2 gives 500x250.
        if (width / height > resRatio) {
            realImgWidth = (resRatio * height).toInt()
        } else {
            realImgHeight = (width / resRatio).toInt()
        }
        // Transparent placeholder; isOverride makes Glide decode at exactly the fitted size.
        loadImage(
            url = url, placeholder = ColorDrawable(0),
            scaleType = ImageView.ScaleType.FIT_CENTER,
            width = realImgWidth, height = realImgHeight, isOverride = true,
            requestListener = listener
        )
    } else {
        // Only the width is passed, so the URL is rewritten by width alone and the decode size is
        // not overridden.
        loadImage(
            url = url, placeholder = ColorDrawable(0),
            scaleType = ImageView.ScaleType.FIT_CENTER, width = viewWidth,
            requestListener = listener
        )
    }
}

/**
 *加载GIF图片
 */
fun ImageView.loadGit(
    url: Any? = null,
    lifecycle: Any? = null
) {
    // GIF loads skip URL rewriting, placeholders and transforms; a null manager loads nothing.
    createRequestManager(lifecycle, this)?.asGif()?.load(url)?.into(this)
}

private fun isHttpUrl(url: String? = null): Boolean {
    return !TextUtils.isEmpty(url) && url?.let {
        url.startsWith("http://")
            || url.startsWith("https://")
    } ?: false
}

/**
 * The else branch also covers a null lifecycle and any other type.
 */
private fun createRequestManager(lifecycle: Any?, view: ImageView): RequestManager? {
    return when (lifecycle) {
        // 在Activity或Fragment中
        is FragmentActivity -> Glide.with(lifecycle)
        is Fragment -> Glide.with(lifecycle)
        // 不在Activity或Fragment中时使用View的Context，所属Activity已销毁则不加载
        else -> {
            val context = view.context
            if (context is Activity && isActivityDestroyed(context))
                null
            else Glide.with(view.context)
        }
    }
}

/**
 * A null activity counts as not destroyed.
 */
private fun isActivityDestroyed(activity: Activity?): Boolean =
    activity?.isDestroyed ?: false


private fun createTransform(
    circle: Boolean,
    blur: Boolean,
    scaleTransform: Transformation<Bitmap>,
    realStroke: Float,
    realStrokeColor: Int,
    blurRadius: Int,
    realCorner: Float,
    cornerType: RoundedCornersTransformation.CornerType?
): MultiTransformation<Bitmap> {
    //裁剪
    val multiList = ArrayList<Transformation<Bitmap>>()
    // Scaling comes first, so the circle or corners cut the scaled bitmap and blur runs last.
    multiList.add(scaleTransform)
    //圆角或圆形
    when {
        // Circle takes precedence, and cornerType is then ignored.
        circle -> multiList.add(
            CircleTransformation(
                realStroke,
                realStrokeColor
            )
        )

        // A stroke with zero corner still adds this transformation with radius 0; a null
        // cornerType means ALL.
        realCorner > 0 || realStroke > 0 -> multiList.add(
            RoundedCornersTransformation(
                realCorner.toInt(), realStroke,
                cornerType ?: RoundedCornersTransformation.CornerType.ALL, realStrokeColor
            )
        )
    }
    // Blur is applied after the shape and border.
    if (blur) {
        // 模糊化
        multiList.add(BlurTransformation(blurRadius, 3))
    }
    // 同时支持多种变换
    return MultiTransformation(multiList)
}

/**
 * Truncates toward zero, so 1dp at density 1.5 gives 1.
 */
private fun Context.dp2px(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)
.toInt()

private fun Context.dp2px(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/**
 * Types not listed, such as CENTER or FIT_START, fall back to CenterCrop.
 */
private fun toTransformation(scaleType: ImageView.ScaleType): Transformation<Bitmap> = when (scaleType) {
    ImageView.ScaleType.CENTER_INSIDE -> CenterInside()
    ImageView.ScaleType.FIT_CENTER -> FitCenter()
    ImageView.ScaleType.FIT_XY -> FitXYTransformation()
    ImageView.ScaleType.CENTER_CROP -> CenterCrop()
    else -> CenterCrop()
}
