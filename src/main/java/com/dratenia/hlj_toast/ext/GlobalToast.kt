@file:JvmName("GlobalToastKt")

package com.dratenia.hlj_toast.ext

import android.widget.Toast

/**
 * 显示 toast，在没有 String 接收者的地方调用；null 或空串不显示
 */
fun toast(content: String?, hintId: Int = 0, duration: Int = Toast.LENGTH_SHORT) {
    // A null stops here; an empty string is passed on to the extension.
    content?.toast(hintId, duration)
}
