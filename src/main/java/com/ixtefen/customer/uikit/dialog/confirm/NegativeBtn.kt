/*
 * Cancel-labelled button whose action defaults to null, so tapping only dismisses.
 */
package com.ixtefen.customer.uikit.dialog.confirm

class NegativeBtn(action: ConfirmDialog.DialogBtnAction? = null) : ConfirmBtn("取消", action) {

}
