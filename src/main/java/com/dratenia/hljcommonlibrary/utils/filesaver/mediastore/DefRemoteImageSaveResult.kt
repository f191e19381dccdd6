/*
 * Default callback for remote image saves: it shows a toast and then passes the path or error to
 * the open success and error hooks. The overrides are final, so subclasses react only through
 * those hooks, and progress is ignored.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.content.Context
import android.util.Log
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.utils.PermissionDeniedException
import com.dratenia.hljcommonlibrary.utils.filesaver.IRemoteSaveResult

open class DefRemoteImageSaveResult(private val context: Context) : IRemoteSaveResult<String> {

    final override fun onSuccess(path: String) {
        toast("图片已保存至相册")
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
                // Permission denials get no toast but are still logged and passed on.
                if (throwable !is PermissionDeniedException) {
                    toast("下载失败")
                }
                Log.i("RemoteImageSaveResult", throwable.message, throwable)
                error(throwable)
            }
        }
    }

    open fun error(throwable: Throwable) {}

    override fun onProgress(bytesRead: Long, contentLength: Long) {

    }
}
