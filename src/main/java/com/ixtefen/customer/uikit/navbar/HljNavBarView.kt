/*
 * Builds a vertical top navigation bar by inflating its layout into itself, then reading
 * HljNavbarView XML attributes in the constructor. Those attributes set the status-bar spacer
 * height, the title, the left back/close/text slot, and two right frames that hold an icon with a
 * reddot, an inflated layout or a right text. The left and right text modes switch which views in
 * a slot are visible, and the private showCloseBtn and hideBackBtn flags keep the XML choice so
 * that leaving left text mode restores it. Callers then recolor the whole bar through darkMode,
 * lightMode or transColor, the last driven by an alpha from 0 to 1, and attach click listeners or
 * reach child views through the getters.
 */
package com.ixtefen.customer.uikit.navbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat.getColor

import com.airbnb.lottie.SimpleColorFilter
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.dp2px

/**
 * 顶部导航栏view
 *
 */
open class HljNavBarView : LinearLayout {
    /* 文字模式 */
    var isLeftTextMode = false
        set(isLeftText) {
            field = isLeftText
            // The setter runs on every assignment, even of the current value, so the constructor's
            // assignment of false still hides tvLeft and reapplies the back and close flags.
            setLeftModeText(isLeftText)
        }
    var isRightTextMode = false
        set(isRightText) {
            field = isRightText
            // An assignment of false also runs here: it hides tvRight and shows both right frames,
            // which the constructor then hides again unless an icon or layout attribute is set.
            setRightModeText(isRightText)
        }

    /* 内部view */
    private val vStatusBar: View
    private val tvTitle: TextView
    private val btnBack: HljNavBackButton
    private val btnClose: HljNavCloseButton
    private val tvLeft: TextView
    private val tvRight: TextView
    private val layoutRight1: FrameLayout
    private val layoutRight2: FrameLayout
    /**
     * These reddot icon views stay referenced even after a custom layout replaces them in their
     * frames, so the reddot setters still act on them while they are not shown.
     */
    private val imgRightIcon1: HljNavReddotIconView
    private val imgRightIcon2: HljNavReddotIconView
    private val imgChannel: ImageView

    /* 不对外暴露的属性 */
    private var showCloseBtn = false
    /**
     * Set only from XML in the constructor; setLeftModeText(false) reads both flags again to
     * restore the back and close buttons.
     */
    private var hideBackBtn = false

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        val layoutInflater = LayoutInflater.from(context)
        // The inflated children are attached to this view itself, so the findViewById calls below
        // can find them and must come after this line.
        layoutInflater.inflate(R.layout.module_uikit_v_navbar_view, this, true)
        orientation = VERTICAL
        vStatusBar = findViewById(R.id.v_status_bar)
        tvTitle = findViewById(R.id.tv_title)
        btnBack = findViewById(R.id.btn_back)
        btnClose = findViewById(R.id.btn_close)
        tvLeft = findViewById(R.id.tv_left)
        tvRight = findViewById(R.id.tv_right)
        layoutRight1 = findViewById(R.id.layout_right1)
        layoutRight2 = findViewById(R.id.layout_right2)
        imgRightIcon1 = findViewById(R.id.img_right_icon1)
        imgRightIcon2 = findViewById(R.id.img_right_icon2)
        imgChannel = findViewById(R.id.img_channel)
        // Starts on a white background, since DARK_TITLE_COLOR is white.
        this.setBackgroundColor(DARK_TITLE_COLOR)
        // 左边文字默认点击关闭页面
        tvLeft.setOnClickListener {
            // Only an Activity context is finished; with any other context the default click does
            // nothing. setOnLeftTextClickListener replaces this listener.
            if (context is Activity) {
                context.finish()
            }
        }
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HljNavbarView)
        // An exception in any read or setter skips the remaining attributes and is printed, and
        // the finally block still recycles the TypedArray.
        try {
            /* init layout type */
            if (typedArray.getBoolean(R.styleable.HljNavbarView_nav_transparent_init, false)) {
                // This runs before the title, left and right text colors are applied below, so
                // those setters replace its text colors; the background and icon filters it sets
                // remain.
                transColor(0F)
            }

            /* title */
            val statusBarHeight: Int = context.statusBarHeight()
            // The default is the real status bar height from context.statusBarHeight(). An explicit
            // attribute value replaces it, in px.
            val statusBarHeightDimension: Int = typedArray.getDimensionPixelSize(
                    R.styleable.HljNavbarView_nav_status_bar_height,
                    statusBarHeight)
            // The view has not been laid out yet, so no requestLayout is needed; if the spacer has
            // no layout params, nothing changes.
            vStatusBar.layoutParams?.height = statusBarHeightDimension
            val titleText: String? = typedArray.getString(
                R.styleable.HljNavbarView_nav_title_text
            )
            val titleTextSizeDimension: Float = typedArray.getDimension(
                R.styleable.HljNavbarView_nav_title_text_size,
                0F
            )
            // getDimension returns px, but setTitleTextSize takes sp, so the value is divided by
            // scaledDensity: 51px at a scaledDensity of 3 gives 17sp. An unset or zero attribute
            // falls back to 17sp.
            val titleTextSp = if (titleTextSizeDimension == 0F) {
                17F
            } else {
                val metrics = resources.displayMetrics
                titleTextSizeDimension / metrics.scaledDensity
            }
            val titleTextColor: Int = typedArray.getColor(
                R.styleable.HljNavbarView_nav_title_text_color,
                LIGHT_TITLE_COLOR
            )
            // Kept in fields because setLeftModeText(false) reads them again later.
            showCloseBtn = typedArray.getBoolean(R.styleable.HljNavbarView_nav_show_close, false)
            hideBackBtn = typedArray.getBoolean(R.styleable.HljNavbarView_nav_hide_back, false)
            setTitleText(titleText)
            setTitleTextSize(titleTextSp)
            setTitleTextColor(titleTextColor)
            btnClose.visibility = if (showCloseBtn) VISIBLE else GONE
            btnBack.visibility = if (hideBackBtn) GONE else VISIBLE
            // With back hidden and close shown, the close icon takes a 48dp width and 16dp left,
            // 8dp right padding in place of the back button. A null layoutParams skips only the
            // width.
            if (showCloseBtn && hideBackBtn) {
                btnClose.iconView.layoutParams?.width = dp2px(48F)
                btnClose.iconView
                    .setPadding(dp2px(16F), 0, dp2px(8F), 0)
            }

            /* left */
            val leftText: String? = typedArray.getString(
                R.styleable.HljNavbarView_nav_left_text
            )
            val leftTextColor: Int = typedArray.getColor(
                R.styleable.HljNavbarView_nav_left_text_color,
                getColor(context, R.color.hljBlack2)
            )
            setLeftText(leftText)
            setLeftTextColor(leftTextColor)

            /* right */
            val rightText: String? = typedArray.getString(
                R.styleable.HljNavbarView_nav_right_text
            )
            val rightTextColor: Int = typedArray.getColor(
                R.styleable.HljNavbarView_nav_right_text_color,
                getColor(context, R.color.hljBlack2)
            )
            setRightText(rightText)
            setRightTextColor(rightTextColor)

            /* left、right mode */
            // The mode setter runs after setLeftText, so it decides the final visibility. With the
            // mode off, tvLeft stays hidden even when nav_left_text was given, and the back and
            // close buttons fall back to the XML flags.
            isLeftTextMode = typedArray.getBoolean(R.styleable.HljNavbarView_nav_left_mode_text, false)
            isRightTextMode = typedArray.getBoolean(R.styleable.HljNavbarView_nav_right_mode_text, false)
            // Icon, layout, channel and reddot attributes are read only with right text mode off;
            // in text mode they are ignored and both frames stay hidden.
            if (!isRightTextMode) {
                /* right */
                layoutRight1.visibility = GONE
                layoutRight2.visibility = GONE
                // Each setter below makes its frame visible again only when its attribute is set.
                // A resource id of 0 means unset, and an id of any type other than the one checked
                // is ignored without error.
                val right1ResourceId: Int = typedArray.getResourceId(R.styleable.HljNavbarView_nav_right_icon1, 0)
                if (right1ResourceId > 0) {
                    val typeName = resources.getResourceTypeName(right1ResourceId)
                    if (typeName == "drawable" || typeName == "mipmap") {
                        setRightIcon1(right1ResourceId)
                    }
                }
                val right2ResourceId: Int = typedArray.getResourceId(R.styleable.HljNavbarView_nav_right_icon2, 0)
                if (right2ResourceId > 0) {
                    val typeName = resources.getResourceTypeName(right2ResourceId)
                    if (typeName == "drawable" || typeName == "mipmap") {
                        setRightIcon2(right2ResourceId)
                    }
                }
                // When an icon and a layout are both given for the same frame, the layout is set
                // later and replaces the icon.
                val right1LayoutResourceId: Int = typedArray.getResourceId(R.styleable.HljNavbarView_nav_right_layout1, 0)
                if (right1LayoutResourceId > 0) {
                    val typeName = resources.getResourceTypeName(right1LayoutResourceId)
                    if (typeName == "layout") {
                        // Inflated without a parent, so the root's layout_ attributes are not
                        // applied and the frame's default params are used when it is added.
                        val layout = layoutInflater.inflate(right1LayoutResourceId, null)
                        setRightLayout1View(layout)
                    }
                }
                val right2LayoutResourceId: Int = typedArray.getResourceId(R.styleable.HljNavbarView_nav_right_layout2, 0)
                if (right2LayoutResourceId > 0) {
                    val typeName = resources.getResourceTypeName(right2LayoutResourceId)
                    if (typeName == "layout") {
                        val layout = layoutInflater.inflate(right2LayoutResourceId, null)
                        setRightLayout2View(layout)
                    }
                }
                // Without a valid drawable or mipmap id, imgChannel keeps the visibility given in
                // the layout.
                val channelImageResId: Int = typedArray.getResourceId(R.styleable.HljNavbarView_nav_channel_img_src, 0)
                if (channelImageResId > 0) {
                    val typeName = resources.getResourceTypeName(channelImageResId)
                    if ((typeName == "drawable" || typeName == "mipmap")) {
                        setChannelImageRes(channelImageResId)
                    }

                }
                // Reddot flags and counts are applied to both icon views even when no icon was set
                // for them.
                val isRightIcon1Reddot: Boolean = typedArray.getBoolean(R.styleable.HljNavbarView_nav_right_icon1_reddot_in, false)
                setRightIcon1ReddotIn(isRightIcon1Reddot)
                val isRightIcon2Reddot: Boolean = typedArray.getBoolean(R.styleable.HljNavbarView_nav_right_icon2_reddot_in, false)
                setRightIcon2ReddotIn(isRightIcon2Reddot)
                val rightIcon1ReddotCount: Int = typedArray.getInteger(R.styleable.HljNavbarView_nav_right_icon1_reddot_count, 0)
                setRightIcon1Count(rightIcon1ReddotCount)
                val rightIcon2ReddotCount: Int = typedArray.getInteger(R.styleable.HljNavbarView_nav_right_icon2_reddot_count, 0)
                setRightIcon2Count(rightIcon2ReddotCount)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 设置标题 Text
     */
    fun setTitleText(text: CharSequence?) {
        tvTitle.text = text
    }

    /**
     * 设置标题 TextSize
     */
    fun setTitleTextSize(sp: Float) {
        // TextView's plain textSize setter takes sp.
        tvTitle.textSize = sp
    }

    /**
     * 设置标题 color
     */
    fun setTitleTextColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    /**
     * 设置左边 text
     */
    fun setLeftText(text: CharSequence?) {
        tvLeft.text = text
        // Null or empty text hides tvLeft. This can override the visibility chosen by
        // isLeftTextMode, so the order of the calls decides the result.
        tvLeft.visibility = if (text == null || text.isEmpty()) GONE else VISIBLE
    }

    /**
     * left mode text setting
     * left mode text 就是把 close/back 都隐藏掉，改显示 leftText
     * @param isLeftText true left view --> 左边文字模式，其他是 false
     */
    private fun setLeftModeText(isLeftText: Boolean) {
        if (isLeftText) {
            // Text mode shows tvLeft even when its text is empty.
            tvLeft.visibility = VISIBLE
            btnClose.visibility = GONE
            btnBack.visibility = GONE
        } else {
            tvLeft.visibility = GONE
            // Restores the visibility read from XML in the constructor.
            btnClose.visibility = if (showCloseBtn) VISIBLE else GONE
            btnBack.visibility = if (hideBackBtn) GONE else VISIBLE
        }
    }

    /**
     * right mode text setting
     * right mode text 就是把 rightLayout1、rightLayout2 隐藏掉，改显示 rightText
     * @param isRightText true right view --> 右边文字模式，其他是 false
     */
    private fun setRightModeText(isRightText: Boolean) {
        if (isRightText) {
            tvRight.visibility = VISIBLE
            layoutRight1.visibility = GONE
            layoutRight2.visibility = GONE
        } else {
            tvRight.visibility = GONE
            // Both frames become visible even if neither holds an icon or layout.
            layoutRight1.visibility = VISIBLE
            layoutRight2.visibility = VISIBLE
        }
    }

    /**
     * 设置左边 color
     */
    fun setLeftTextColor(@ColorInt color: Int) {
        tvLeft.setTextColor(color)
    }

    /**
     * 设置左边 click
      */
    fun setOnLeftTextClickListener(listener: View.OnClickListener) {
        // Replaces the default listener that finishes the Activity.
        tvLeft.setOnClickListener(listener)
    }

    /**
     * 设置右边 text
     */
    fun setRightText(text: CharSequence?) {
        tvRight.text = text
        tvRight.visibility = if (text == null || text.isEmpty()) GONE else VISIBLE
    }

    /**
     * 设置右边 color
     */
    fun setRightTextColor(@ColorInt color: Int) {
        tvRight.setTextColor(color)
    }

    /**
     * 设置右边 click
     */
    fun setOnRightTextClickListener(listener: View.OnClickListener) {
        tvRight.setOnClickListener(listener)
    }

    /**
     * back btn
     */
    fun setOnBackClickListener(listener: View.OnClickListener) {
        btnBack.setOnClickListener(listener)
    }

    /**
     * close btn
     */
    fun setOnCloseClickListener(listener: View.OnClickListener) {
        btnClose.setOnClickListener(listener)
    }

    /**
     * right layout 1 click
     */
    fun setOnRightLayout1ClickListener(listener: View.OnClickListener) {
        layoutRight1.setOnClickListener(listener)
    }

    /**
     * right layout 2 click
     */
    fun setOnRightLayout2ClickListener(listener: View.OnClickListener) {
        layoutRight2.setOnClickListener(listener)
    }

    /**
     * right layout1
     * @param layout
     */
    fun setRightLayout1View(layout: View) {
        layoutRight1.visibility = VISIBLE
        // The frame ends up holding only the given view; imgRightIcon1 is detached if it was
        // there, and setRightIcon1 can put it back later.
        layoutRight1.removeAllViews()
        layoutRight1.addView(layout)
    }

    /**
     * right layout1 中的 icon，用来指定 imgRightIcon1，imgRightIcon1 是一个有 reddot 的 icon
     * @param icon
     */
    fun setRightIcon1(@DrawableRes icon: Int) {
        layoutRight1.visibility = VISIBLE
        // Clearing the frame first detaches imgRightIcon1 from it, so adding it again does not
        // meet a view that still has this parent. Any custom layout in the frame is dropped.
        layoutRight1.removeAllViews()
        layoutRight1.addView(imgRightIcon1)
        imgRightIcon1.imgIcon.setImageResource(icon)
    }

    /**
     * right icon1 reddot count
     */
    fun setRightIcon1Count(count: Int) {
        // Applied to the icon view even while a custom layout fills the frame and the icon is not
        // shown.
        imgRightIcon1.setReddotCount(count)
    }

    /**
     * right icon1 是否显示为一个小 reddot
     * @param isReddotIn
     */
    fun setRightIcon1ReddotIn(isReddotIn: Boolean) {
        imgRightIcon1.isReddotIn = isReddotIn
    }

    /**
     * right layout2
     * @param layout
     */
    fun setRightLayout2View(layout: View) {
        layoutRight2.visibility = VISIBLE
        // Same replacement as setRightLayout1View, for the second frame and imgRightIcon2.
        layoutRight2.removeAllViews()
        layoutRight2.addView(layout)
    }

    /**
     * right layout2 中的 icon，用来指定 imgRightIcon2，imgRightIcon2 是一个有 reddot 的 icon
     * @param icon
     */
    fun setRightIcon2(@DrawableRes icon: Int) {
        layoutRight2.visibility = VISIBLE
        layoutRight2.removeAllViews()
        // Same as setRightIcon1: clearing first lets imgRightIcon2 be re-added, and any custom
        // layout is dropped.
        layoutRight2.addView(imgRightIcon2)
        imgRightIcon2.imgIcon.setImageResource(icon)
    }

    /**
     * right icon2 reddot count
     */
    fun setRightIcon2Count(count: Int) {
        imgRightIcon2.setReddotCount(count)
    }

    /**
     * right icon2 是否显示为一个小 reddot
     * @param isReddotIn
     */
    fun setRightIcon2ReddotIn(isReddotIn: Boolean) {
        imgRightIcon2.isReddotIn = isReddotIn
    }

    /**
     * 设置状态栏占位 高度
     * @param height px 单位
     */
    fun setStatusBarHeight(height: Int) {
        // Unlike the constructor, this can run after layout, so requestLayout is needed for the
        // new height to take effect; without layout params the call changes nothing.
        val param = vStatusBar.layoutParams
        if (param != null) {
            param.height = height
            requestLayout() // 使其重新布局
        }
    }

    /**
     * 返回View
     * @return
     */
    fun getBackBtn(): HljNavBackButton {
        return btnBack
    }

    /**
     * 关闭View
     * @return
     */
    fun getCloseBtn(): HljNavCloseButton {
        return btnClose
    }

    /**
     * 获取右边区域
     * @return
     */
    fun getRightLayout1(): FrameLayout {
        return layoutRight1
    }

    /**
     * 获取右边区域
     * @return
     */
    fun getRightLayout2(): FrameLayout {
        return layoutRight2
    }

    /** 右边View
     * @return
     */
    fun getRightIcon1(): View {
        // Returned as a plain View, so reddot changes go through the setters above.
        return imgRightIcon1
    }

    /** 右边View
     * @return
     */
    fun getRightIcon2(): View {
        return imgRightIcon2
    }

    /** 左边 tv View
     * @return
     */
    fun getLeftTextView(): TextView {
        return tvLeft
    }

    /** 右边 tv View
     * @return
     */
    fun getRightTextView(): TextView {
        return tvRight
    }

    /** channel icon img view
     * @return
     */
    fun getChannelImgView(): ImageView {
        return imgChannel
    }

    /**
     * 深色模式设置，背景深色，title，left，right 字体白色，icon 图标白色
     */
    fun darkMode() {
        // Sets a dark gray background and white text, and replaces every icon's color filter with
        // white, the channel image included.
        this.setBackgroundColor(Color.parseColor("#FF333333"))
        tvTitle.setTextColor(DARK_TITLE_COLOR)
        tvLeft.setTextColor(DARK_TITLE_COLOR)
        tvRight.setTextColor(DARK_TITLE_COLOR)
        btnBack.iconView.colorFilter = SimpleColorFilter(DARK_TITLE_COLOR)
        btnClose.iconView.colorFilter = SimpleColorFilter(DARK_TITLE_COLOR)
        imgRightIcon1.imgIcon.colorFilter = SimpleColorFilter(DARK_TITLE_COLOR)
        imgRightIcon2.imgIcon.colorFilter = SimpleColorFilter(DARK_TITLE_COLOR)
        imgChannel.colorFilter = SimpleColorFilter(DARK_TITLE_COLOR)
    }

    /**
     * 浅色模式设置, 背景浅色，title，left，right 字体深灰色，icon 图标深灰色
     */
    fun lightMode() {
        // Uses the white DARK_TITLE_COLOR as the background and the dark gray LIGHT_TITLE_COLOR
        // for text and icons; only the channel image takes R.color.black instead.
        this.setBackgroundColor(DARK_TITLE_COLOR)
        tvTitle.setTextColor(LIGHT_TITLE_COLOR)
        tvLeft.setTextColor(LIGHT_TITLE_COLOR)
        tvRight.setTextColor(LIGHT_TITLE_COLOR)
        btnBack.iconView.colorFilter = SimpleColorFilter(LIGHT_TITLE_COLOR)
        btnClose.iconView.colorFilter = SimpleColorFilter(LIGHT_TITLE_COLOR)
        imgRightIcon1.imgIcon.colorFilter = SimpleColorFilter(LIGHT_TITLE_COLOR)
        imgRightIcon2.imgIcon.colorFilter = SimpleColorFilter(LIGHT_TITLE_COLOR)
        imgChannel.colorFilter = SimpleColorFilter(getColor(context, R.color.black))
    }

    /**
     * 透明度变化View
     *
     * @param alpha 范围 0~1
     * @param icBeginColor 图标起始色， 默认白色
     * @param icEndColor 结束色， 默认为navbar_icon_hint_color
     */
    open fun transColor(
        @FloatRange(from = 0.0, to = 1.0) alpha: Float,
        @ColorInt icBeginColor: Int = Color.WHITE,
        @ColorInt icEndColor: Int = getColor(context, R.color.navbar_icon_hint_color),
        @ColorInt titleEndColor: Int = getColor(context, R.color.hljBlack1),
        @ColorInt bgEndColor: Int = Color.WHITE,
        @ColorInt leftTxtColor: Int = getColor(context, R.color.hljBlack2),
        @ColorInt rightTxtColor: Int = getColor(context, R.color.hljBlack2),
        @ColorInt channelImgEndColor: Int = getColor(context, R.color.black)
    ) {
        // An alpha outside 0..1 returns with every color unchanged. The default colors are
        // resolved on each call, and overrides inherit these defaults.
        if (alpha > 1 || alpha < 0) {
            return
        }
        // The background and the three text colors come from colorFraction with the alpha and an
        // end color only. Icons also pass icBeginColor, and the channel image uses its own end
        // color.
        setBackgroundColor(colorFraction(alpha, bgEndColor))
        tvTitle.setTextColor(colorFraction(alpha, titleEndColor))
        tvLeft.setTextColor(colorFraction(alpha, leftTxtColor))
        tvRight.setTextColor(colorFraction(alpha, rightTxtColor))
        val iconColor = colorFraction(alpha, icBeginColor, icEndColor)
        // setColorFilter(int) replaces any filter darkMode or lightMode put on these icons.
        btnBack.iconView.setColorFilter(iconColor)
        btnClose.iconView.setColorFilter(iconColor)
        imgRightIcon1.imgIcon.setColorFilter(iconColor)
        imgRightIcon2.imgIcon.setColorFilter(iconColor)
        val channelColor = colorFraction(alpha, icBeginColor, channelImgEndColor)
        imgChannel.setColorFilter(channelColor)
    }

    /**
     * 初始化透明
     */
    fun initTransparent() {
        // Same as the nav_transparent_init attribute: transColor at 0 with all default colors.
        transColor(0F)
    }

    /**
     * channel img src setting
     * @param resId
     */
    fun setChannelImageRes(@DrawableRes resId: Int) {
        // Makes imgChannel visible on every call, whatever its visibility was.
        this.imgChannel.visibility = VISIBLE
        this.imgChannel.setImageResource(resId)
    }

    /**
     * channel img src setting
     * @param img
     */
    fun setChannelImageDrawable(img: Drawable) {
        this.imgChannel.visibility = VISIBLE
        this.imgChannel.setImageDrawable(img)
    }

    /**
     * DARK_TITLE_COLOR is white and LIGHT_TITLE_COLOR dark gray. Each is named for the mode whose
     * text uses it, and DARK_TITLE_COLOR also serves as the background for the light look.
     */
    companion object {
        /**
         * 纯白色
         */
        private val DARK_TITLE_COLOR = Color.parseColor("#FFFFFFFF")

        /**
         * 纯白色
         */
        private val DARK_ICON_COLOR = Color.parseColor("#FFFFFFFF")

        /**
         * 深灰色
         */
        private val LIGHT_TITLE_COLOR = Color.parseColor("#FF111111")

        /**
         * 深灰色
         */
        private val LIGHT_ICON_COLOR = Color.parseColor("#FF333333")
    }
}
