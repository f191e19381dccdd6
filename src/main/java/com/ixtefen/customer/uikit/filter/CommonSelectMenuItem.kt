/*
 * Menu item carrying an id and the text it shows as its filter label.
 */
package com.ixtefen.customer.uikit.filter

open class CommonSelectMenuItem(val id: Long, val text: String) :
    BaseSelectMenuItem() {
    override fun filterText(): String = text
}
