/*
 * Filter choice giving its display text; ignored choices don't mark the anchor selected.
 */
package com.ixtefen.customer.uikit.filter

interface IFilterBean {
    fun filterText(): String
    fun ignore(): Boolean = false

}
