/*
 * Builds text tabs that carry a textual tip, styled like the default text tab, with the bean's
 * textTip handed to the view after the title is configured.
 */
package com.ixtefen.customer.uikit.tab.factory

import android.content.Context

import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.ixtefen.customer.uikit.tab.view.HljPagerTitleWithTipTextLottieView

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class TipTextPageViewFactory : IPageViewFactory<HljTabBean> {
    override fun getTabView(
        context: Context?,
        index: Int,
        config: HljTabConfig,
        data: HljTabBean
    ): IPagerTitleView? {
        context ?: return null
        return HljPagerTitleWithTipTextLottieView(
            context,
            config = config,
            title = data.title
        ).apply {
            titleView?.apply {
                textSize = config.textMaxSize.toFloat()
                // Min size over max size as a float, so 12 and 16 give 0.75.
                minScale = config.textMinSize * 1f / config.textMaxSize
                normalColor = config.normalColor
                selectedColor = config.selectColor
            }
            // textTip is Any?, so whatever the bean holds, null included, is passed straight to
            // the view.
            textTip = data.textTip
        }
    }
}
