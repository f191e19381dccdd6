/*
 * A button label paired with an optional action that defaults to null.
 */
package com.ixtefen.customer.uikit.dialog.confirm

open class ConfirmBtn(
    val text: String,
    val dialogBtnAction: ConfirmDialog.DialogBtnAction? = null
) {
}
