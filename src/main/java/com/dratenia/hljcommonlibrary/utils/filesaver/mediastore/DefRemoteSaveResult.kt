/*
 * Default callback for remote saves: it shows a toast and then passes the path or error to the
 * open success and error hooks. The overrides are final, so subclasses react only through those
 * hooks, and progress is ignored.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.Context
import android.util.Log
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.utils.PermissionDeniedException
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult

open class DefRemoteSaveResult(private val context: Context) : IRemoteSaveResult<String> {

    final override fun onSuccess(path: String) {
        toast("保存成功:$path")
        success(path)
    }

    open fun success(path: String) {}

    final override fun onError(throwable: Throwable) {
        // An already-downloaded resource shows its path and skips both logging and the error hook.
        when (throwable) {
            is RemoteResAlreadyDownload -> {
                toast("文件已存在:${throwable.path}")
            }
            else -> {
                // Permission denials skip both the toast and the log but still reach error.
                if (throwable !is PermissionDeniedException) {
                    toast("保存失败")
                    Log.i("DefRemoteSaveResult", throwable.message, throwable)
                }
                error(throwable)
            }
        }
    }

    open fun error(throwable: Throwable) {}

    override fun onProgress(bytesRead: Long, contentLength: Long) {

    }


}
