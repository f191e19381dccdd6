/*
 * Requires only one read-only string, text, from each implementing item.
 */
package com.ixtefen.customer.uikit.picker.wheel

interface IMultiPickerBean {
    val text: String
}
