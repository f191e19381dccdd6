/*
 * Sets up a MagicIndicator tab strip backed by a CommonNavigator. normalStyle turns each
 * HljTabBean into an HljTabConfig and wraps them in an HljTabNavigatorAdapter with select and
 * track listeners. It then installs that adapter and can bind a ViewPager or ViewPager2, so tab
 * taps and page swipes stay in step. A captured currentIndex is shared between the tab-select
 * listener and the page-change callbacks. The two preset functions only call normalStyle with
 * fixed styling, and updateIndicatorTitleColor restyles title views that are already attached.
 */
package com.ixtefen.customer.uikit.tab

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.tab.factory.IPageViewFactory
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.ixtefen.customer.uikit.tab.view.HljPagerImageLottieView
import com.ixtefen.customer.uikit.tab.view.HljPagerTitleLottieView
import com.dratenia.ext_master.color
import com.dratenia.ext_master.getDp
import com.dratenia.ext_master.smartScroll
import com.dratenia.hlj_widget.tab.adapter.ViewPagerHelper2
import com.dratenia.hlj_widget.tab.listener.OnTabSelectListener
import com.dratenia.hlj_widget.tab.listener.OnTrackTabListener
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Returns the built adapter so callers can keep working with it. ignoreMockFirstIndex seeds
 * currentIndex, so a page-selected event for that starting index does not fire the mock click.
 */
fun MagicIndicator.normalStyle(
    contentDescription: String = "一级tab",
    wrap: Boolean = true,
    ignoreMockFirstIndex: Int = 0,
    isCenter: Boolean = false,
    needTrackerWhenNotClick: Boolean = true,
    list: List<HljTabBean>? = null,
    isBold: Boolean = false,
    isBoldNormal: Boolean = true,
    leftPadding: Int = 0,
    rightPadding: Int = 0,
    selectColor: Int = color(R.color.hljBlack2),
    normalColor: Int = color(R.color.hljBlack3),
    space: Int = 10,
    textSize: Int = 15,
    selectTextSize: Int = 20,
    lottieJson: String = "",
    onTabSelect: ((Int) -> Unit)? = null,
    onTabTrack: ((View, Int) -> Unit)? = null,
    viewPager: ViewPager? = null,
    viewPager2: ViewPager2? = null,
    pageViewFactory: IPageViewFactory<HljTabBean>? = null
)
        : HljTabNavigatorAdapter {
    this.contentDescription = contentDescription
    // Clipping is turned off here and up the title container's parents so that tab content can
    // draw beyond its own bounds.
    clipChildren = false
    clipToPadding = false

    // This local is captured by every listener below, which all read and write it. Without it, a
    // tap and a swipe could not tell whether the index has already changed.
    var currentIndex = ignoreMockFirstIndex
    val mCommonNavigator = CommonNavigator(context)
    // With wrap true, adjust mode is off and each tab takes its own width. With wrap false, the
    // tabs share the navigator's width evenly.
    mCommonNavigator.isAdjustMode = !wrap
    mCommonNavigator.leftPadding = leftPadding
    mCommonNavigator.rightPadding = rightPadding
    mCommonNavigator.clipChildrenMode = false
    val builder = if (list == null || list.isEmpty())
        // A null or empty list gives a builder with no per-tab configs. For an image tab, the max
        // width keeps the image's aspect ratio at a 31dp height, in integer arithmetic. For
        // example, width 62 and height 31 give getDp(31)*62/31, which is 2*getDp(31). The height
        // must be nonzero.
        HljTabNavigatorAdapter.Builder() else HljTabNavigatorAdapter.Builder(
        list, list.map { tab ->
            HljTabConfig.Build().setWrap(wrap)
                    .setBold(isBoldNormal, isBold)//字体是否加粗
                    .setLottieJson(lottieJson)
                    .setType(if (tab.isImage) 1 else 2)//1:图片，2：文字
                    .setTextSize(textSize, selectTextSize)//默认和选中字体大小
                    .setMarginLeftAndRight(getDp(space))//文字间隔
                    .setTopViewMaxHeight(getDp(31))//图片,最大高度
                    .setTopViewMaxWidth(
                        if (tab.isImage) getDp(31) * tab.width / tab.height
                        else getDp(31)
                    )
                    .setTopViewMinHeight(getDp(24))//图片，最小高度
                    .setTopViewMinWidth(tab.width)//图片，最小宽度
                    .setNormalColor(normalColor)//文字或者图片的正常颜色
                    .setSelectColor(selectColor)//文字或者图片被选中的颜色
                    .setTopViewSelectAlpha(tab.imageSelectAlpha)//图片选中的透明度
                    .setTopViewNormalAlpha(tab.imageNormalAlpha)//图片未选中的透明度
                    .isCenter(isCenter)
                    .build()
        })
    // The page view factory is optional; the builder is only given one when it is non-null.
    if (pageViewFactory != null) {
        builder.setPageViewAdapter(pageViewFactory)
    }
    val hljTabNavigatorAdapter = builder.bold(isBold).boldNormal(isBoldNormal)
            .selectColor(selectColor)
            .normalColor(normalColor)
            .marginLeftAndRight(space)
            .textSize(textSize)
            .selectTextSize(selectTextSize)
            .tabSelectListener(object : OnTabSelectListener {
                // Runs on a tab tap. It records the index and scrolls whichever pager is bound.
                // With no pager, nothing else will report the selection or move the indicator, so
                // this listener does both itself. With a pager, onTabSelect is reported by the
                // page-change callbacks below instead.
                override fun onSelect(index: Int) {
                    currentIndex = index
                    viewPager2?.smartScroll(index)
                    viewPager?.smartScroll(index)
                    if (viewPager2 == null && viewPager == null) {
                        onTabSelect?.invoke(index)
                    }
                    if (viewPager2 == null && viewPager == null) {
                        // Calling onPageScrolled(index, 0f, 0) places the indicator fully on the
                        // tapped tab with no offset.
                        onPageSelected(index)
                        onPageScrolled(index, 0f, 0)
                    }
                }
            })
            .trackTabListener(object : OnTrackTabListener {
                override fun onTrack(view: View, index: Int) {
                    onTabTrack?.invoke(view, index)
                }
            })
            .build()

    // The adapter is set before the navigator is attached. setParentClip runs afterwards, so the
    // title container already sits inside this indicator when the walk up its parents begins.
    mCommonNavigator.adapter = hljTabNavigatorAdapter
    navigator = mCommonNavigator
    setParentClip(mCommonNavigator.titleContainer, this)

    //如果传的ViewPager，那么viewPage和指示器是绑定的关系
    viewPager?.let {
        // bind forwards the pager's scroll and selection events to this indicator.
        ViewPagerHelper.bind(this, it)
        it.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(index: Int) {
                onTabSelect?.invoke(index)
                // Only a selection that did not come from a tap reaches the mock click. For
                // example, tapping tab 2 sets currentIndex to 2, and the pager's onPageSelected(2)
                // that follows is then skipped. A swipe to 3 differs from currentIndex, so it
                // updates the index and passes the title view at 3 to tabMockClickListener.
                if (needTrackerWhenNotClick && currentIndex != index) {
                    currentIndex = index
                    ((navigator as? CommonNavigator)?.getPagerTitleView(index) as? View)?.let { view ->
                        tabMockClickListener.onClick(view)
                    }
                }
            }
        })
    }
    viewPager2?.let {
        // Same flow as the ViewPager branch, using the ViewPager2 binding and callback.
        ViewPagerHelper2.bind(this, it)
        it.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(index: Int) {
                onTabSelect?.invoke(index)
                if (needTrackerWhenNotClick && currentIndex != index) {
                    currentIndex = index
                    ((navigator as? CommonNavigator)?.getPagerTitleView(index) as? View)?.let { view ->
                        tabMockClickListener.onClick(view)
                    }
                }
            }
        })
    }


    return hljTabNavigatorAdapter
}

/**
 * Disables clipping on viewGroup and then on each parent in turn, stopping before topParent. A
 * null start does nothing. If topParent is never met, the walk goes on until a parent is not a
 * ViewGroup.
 */
private fun setParentClip(viewGroup: ViewGroup?, topParent: ViewGroup) {
    viewGroup?.let {
        it.clipToPadding = false
        it.clipChildren = false
        val parent = it.parent
        if (parent is ViewGroup && topParent != parent) {
            setParentClip(parent, topParent)
        }
    }
}

/**
 * 主页首页的切换tab， 样式：文字加粗
 */

fun MagicIndicator.propertyTransformDefaultHome(
    defaultIndex: Int = 0,
    selectColor: Int = color(R.color.hljBlack2),
    normalColor: Int = color(R.color.hljBlack3),
    list: List<HljTabBean>? = null,
    onTabSelect: ((Int) -> Unit)? = null,
    onTabTrack: ((View, Int) -> Unit)? = null,
    viewPager: ViewPager? = null
) {
    // Home-page preset: bold text, 14 spacing and the caller's colors, with all other styling left
    // at normalStyle's defaults.
    normalStyle(
        ignoreMockFirstIndex = defaultIndex,
        list = list,
        isBold = true,
        selectColor = selectColor,
        normalColor = normalColor,
        space = 14,
        onTabSelect = onTabSelect,
        onTabTrack = onTabTrack,
        viewPager = viewPager
    )

}

/**
 *
 *   list 一次性对所有tab样式进行设置样式
 *   wrap 控制下面进度条的宽度  true 进度条的宽度 为wrap_content
 *         false 进度条宽度为控件的宽度的 weight_1 与字体大小无关
 *
 */
fun MagicIndicator.propertyLottieDefault(
    list: List<HljTabBean>? = null,
    defaultIndex: Int = 0,
    isCenter: Boolean = false,
    wrap: Boolean = true,
    //间距， 为0
    marginLeftAndRight: Int = 0,
    textSize: Int = 16,
    selectTextSize: Int = 16,
    onTabSelect: ((Int) -> Unit)? = null,
    onTabTrack: ((View, Int) -> Unit)? = null,
    viewPager: ViewPager? = null
) {
    // Preset that makes the wrap, centering, spacing and text sizes configurable and always bolds
    // the text. Colors keep normalStyle's defaults.
    normalStyle(
        wrap = wrap,
        ignoreMockFirstIndex = defaultIndex,
        isCenter = isCenter,
        list = list,
        isBold = true,
        space = marginLeftAndRight,
        textSize = textSize,
        selectTextSize = selectTextSize,
        onTabSelect = onTabSelect,
        onTabTrack = onTabTrack,
        viewPager = viewPager
    )

}

fun MagicIndicator.updateIndicatorTitleColor(
    index: Int, selectColor: Int, normalColor: Int,
    imageSelectAlpha: Float = 1f,
    imageNormalAlpha: Float = 1f
) {
    // Looks through every child that is a CommonNavigator and restyles each title view. The title
    // at index is treated as selected and all the others as normal. Text title views get the
    // colors and image title views get the alphas; other view types are left as they are.
    for (item in 0 until childCount) {
        (getChildAt(item) as? CommonNavigator)?.apply {
            titleContainer?.let {
                for (i in 0 until (it.childCount)) {
                    val childAt = it.getChildAt(i)
                    (childAt as? HljPagerTitleLottieView)?.updateTitleColor(
                        selectColor,
                        normalColor,
                        i == index
                    )
                    (childAt as? HljPagerImageLottieView)?.updateAlpha(
                        imageSelectAlpha, imageNormalAlpha, i == index
                    )
                }
            }
        }
    }
}

/**
 * A single shared listener, which the page-change callbacks in normalStyle call with the newly
 * selected title view.
 */
val tabMockClickListener: View.OnClickListener = View.OnClickListener { }
