/*
 * Builds text tabs that can also show a tip marker, using the same title styling as the default
 * text tab plus the bean's tipRes and showTip.
 */
package com.ixtefen.customer.uikit.tab.factory

import android.content.Context

import androidx.core.view.isVisible

import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.ixtefen.customer.uikit.tab.view.HljPagerTitleWithTipLottieView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TipPageViewFactory : IPageViewFactory<HljTabBean> {
    override fun getTabView(
        context: Context?,
        index: Int,
        config: HljTabConfig,
        data: HljTabBean
    ): IPagerTitleView? {
        context ?: return null
        return HljPagerTitleWithTipLottieView(
            context,
            config = config,
            title = data.title,
            tipRes = data.tipRes
        ).apply {
            titleView?.apply {
                textSize = config.textMaxSize.toFloat()
                // Float division: textMinSize 12 and textMaxSize 16 give a minScale of 0.75.
                minScale = config.textMinSize * 1f / config.textMaxSize
                normalColor = config.normalColor
                selectedColor = config.selectColor
            }
            // A null showTip leaves the tip's visibility as the view set it; true shows it and
            // false hides it as GONE.
            data.showTip?.let {
                tipView?.isVisible = it
            }
        }
    }
}
