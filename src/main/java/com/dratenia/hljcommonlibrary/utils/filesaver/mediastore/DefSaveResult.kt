/*
 * Default callback for local saves: it shows a toast and then forwards to the open success and
 * error hooks that subclasses override.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.Context
import android.util.Log
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.utils.PermissionDeniedException
import com.dratenia.hljcommonlibrary.utils.filesaver.ISaveResult

open class DefSaveResult(private val context: Context) : ISaveResult<String> {

    final override fun onSuccess(path: String) {
        toast("保存成功:$path")
        success(path)
    }

    open fun success(path: String) {}

    final override fun onError(throwable: Throwable) {
        // Permission denials skip the toast and the log but still reach error.
        if (throwable !is PermissionDeniedException) {
            toast("保存失败")
            Log.i("DefSaveResult", throwable.message, throwable)
        }
        error(throwable)
    }

    open fun error(throwable: Throwable) {}
}
