/*
 * Builds each bottom tab's view, picking a Lottie image view or a text title view by
 * config.isImage rather than the bean's own isImage. Both builders are protected and open, so a
 * subclass can swap one style and keep the null-context guard and the dispatch in getTabView.
 */
package com.ixtefen.customer.uikit.tab.factory

import android.content.Context

import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.ixtefen.customer.uikit.tab.view.HljPagerImageLottieView
import com.ixtefen.customer.uikit.tab.view.HljPagerTitleLottieView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 *
 * 默认的底部图标样式
 *
 */

open class DefaultPageViewFactory : IPageViewFactory<HljTabBean> {
    override fun getTabView(
        context: Context?,
        index: Int,
        config: HljTabConfig,
        data: HljTabBean
    ): IPagerTitleView? {
        // Without a Context no view can be built, so the tab gets none.
        if (context == null) {
            return null
        }
        return if (config.isImage) {
            getImageView(context, index, config, data)
        } else {
            getTextView(context, index, config, data)
        }
    }

    protected open fun getTextView(
        context: Context,
        index: Int,
        config: HljTabConfig,
        data: HljTabBean
    ): IPagerTitleView {
        return HljPagerTitleLottieView(context, config = config,title = data.title).apply {
            titleView?.apply {
                textSize = config.textMaxSize.toFloat()
                // The * 1f forces float division: textMinSize 12 over textMaxSize 16 gives 0.75,
                // not integer 0.
                minScale = config.textMinSize * 1f / config.textMaxSize
                normalColor = config.normalColor
                selectedColor = config.selectColor
            }
        }
    }

    protected open fun getImageView(
        context: Context,
        index: Int,
        config: HljTabConfig?,
        data: HljTabBean
    ): IPagerTitleView {
        // Centre tabs get no config, only the animation path.
        return if (config != null && config.isCenter) {
            HljPagerImageLottieView(context, path = data.path)
        } else {
            HljPagerImageLottieView(context, config = config, path = data.path)
        }

    }


}
