package com.ixtefen.customer.uikit.hover

import com.ixtefen.customer.uikit.R

/**
 * 顶部 HoverView
 * @param hoverType HoverType
 * @return HljHoverItem
 */
fun getTopHoverItem(hoverType: HljHoverItem.HoverType = HljHoverItem.HoverType.LIGHT): HljHoverItem {
    // The text is passed as the literal "顶部" and is not looked up as a string resource, so it does
    // not change with the locale.
    return HljHoverItem(R.drawable.hlj_svg_wedding_zhiding_outline, "顶部", hoverType)
}

/**
 * 足迹 HoverView
 * @param hoverType HoverType
 * @return HljHoverItem
 */
fun getZujiHoverItem(hoverType: HljHoverItem.HoverType = HljHoverItem.HoverType.LIGHT): HljHoverItem {
    // As with the top item, the label "足迹" is a fixed string and only the icon differs. The
    // default type is LIGHT, so a shadowed white button is used when no type is given.
    return HljHoverItem(R.drawable.hlj_svg_wedding_zuji_outline, "足迹", hoverType)
}
