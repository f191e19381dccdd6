package com.ixtefen.customer.uikit.bubble

/**
 * The side of the bubble that carries the pointer.
 */
enum class AngleGravity {
    /**
     * For example, TOP puts the pointer on the bubble's top edge.
     */
    LEFT, TOP, RIGHT, BOTTOM
}
