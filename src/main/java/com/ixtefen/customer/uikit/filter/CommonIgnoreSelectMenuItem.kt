/*
 * Id-keyed menu item labelled by its text, with an ignore flag defaulting to false.
 */
package com.ixtefen.customer.uikit.filter

open class CommonIgnoreSelectMenuItem(
    val id: Long, val text: String, private val ignore: Boolean = false
) : BaseSelectMenuItem() {
    override fun filterText(): String = text
    override fun ignore(): Boolean = ignore
}
