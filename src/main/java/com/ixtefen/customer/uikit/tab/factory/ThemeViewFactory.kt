/*
 * Builds every tab as an HljPagerThemeView carrying the tab title and the config, with one corner
 * value shared by all tabs this factory creates. Because corner is a var, changing it affects only
 * views built afterwards.
 */
package com.ixtefen.customer.uikit.tab.factory

import android.content.Context

import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tab.model.HljTabBean
import com.ixtefen.customer.uikit.tab.view.HljPagerThemeView
import com.dratenia.ext_master.dp

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class ThemeViewFactory(var corner: Float = 6f.dp) :
    IPageViewFactory<HljTabBean> {
    override fun getTabView(
        context: Context?,
        index: Int,
        config: HljTabConfig,
        data: HljTabBean
    ): IPagerTitleView? {
        context ?: return null
        return HljPagerThemeView(
            context,
            config = config,
            title = data.title,
            corner = corner
        )
    }
}
