package com.ixtefen.customer.uikit.hover

/**
 * Hover item 实体
 * @param icon Int
 * @param text String?
 * @param type HoverType?
 */
data class HljHoverItem(
    val icon: Int,
    val text: String?,
    val type: HoverType?,
) {
    /**
     * A null type is allowed on the item, and setHoverList then skips that item without drawing
     * anything.
     */
    enum class HoverType {
        DARK, LIGHT, IMAGE
    }
}
