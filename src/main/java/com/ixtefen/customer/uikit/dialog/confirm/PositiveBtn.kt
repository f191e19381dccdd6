/*
 * Confirm-labelled button whose action defaults to null, so tapping only dismisses.
 */
package com.ixtefen.customer.uikit.dialog.confirm

class PositiveBtn(action: ConfirmDialog.DialogBtnAction? = null) : ConfirmBtn("确定", action) {

}
