package com.dratenia.hlj_toast.ext

import android.widget.Toast
import com.dratenia.hlj_toast.ToastHelper
import com.dratenia.hlj_toast.core.app

/**
 * 显示 toast
 *@param  content  String
 */
fun String.toast() {
    // Relies on app having been set by the toast module's injectApp.
    ToastHelper.showToast(app, this, 0)
}

/**
 * 显示 toast
 *@param  content  String
 *@param  hintId  Int
 *@param  duration Int
 */
fun String.toast(hintId: Int = 0, duration: Int = Toast.LENGTH_SHORT) {
    // hintId defaults to 0 and duration to Toast.LENGTH_SHORT.
    ToastHelper.showToast(app, this, hintId, duration)
}

/**
 * 显示图片 toast
 * @param content String
 * @param hintIcon Int
 */
fun String.toastWithImage(hintIcon: Int = 0) {
    // hintIcon 0 is passed through unchanged when no icon is given.
    ToastHelper.showCustomImageToast(app, this, hintIcon, null)
}
