/*
 * Menu item with only a text, used as its filter label.
 */
package com.ixtefen.customer.uikit.filter

open class SimpleSelectMenuItem(val text: String) : BaseSelectMenuItem() {
    override fun filterText(): String = text
}
