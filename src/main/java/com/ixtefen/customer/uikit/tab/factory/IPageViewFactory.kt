package com.ixtefen.customer.uikit.tab.factory

import android.content.Context

import com.ixtefen.customer.uikit.tab.HljTabConfig
import com.ixtefen.customer.uikit.tab.model.HljTabBean

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Builds one bottom tab view per item. D must be HljTabBean or a subclass, so each factory can
 * read title, path and tip fields.
 */
interface IPageViewFactory<D : HljTabBean> {

    /**
     * 生成每个底部tab 按钮
     * @param context Context?
     * @param index Int                      第几个
     * @param config HljTabConfig            配置信息
     * @param data D                         元数据
     * @return IPagerTitleView?
     */

    fun getTabView(context: Context?, index: Int, config: HljTabConfig, data: D): IPagerTitleView?


}
