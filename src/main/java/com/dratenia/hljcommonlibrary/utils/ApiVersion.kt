/*
 * Storage helpers: a check of the device SDK level against Android R, and a suspend wrapper that
 * turns the callback-based write-storage permission request into a coroutine call.
 */
package com.dratenia.hljcommonlibrary.utils

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log
import com.dratenia.hlj_permission.AndPermission
import com.dratenia.hlj_permission.runtime.model.ExplainInfo
import com.dratenia.hlj_toast.ext.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

const val USE_MEDIA_STORE_VERSION = Build.VERSION_CODES.R

fun mediaStoreNewApiVersion(): Boolean {
    return Build.VERSION.SDK_INT >= USE_MEDIA_STORE_VERSION
}

suspend fun requestWriteStorage(
    context: Context
) {
    withContext(Dispatchers.Main) {
        // Suspends until a callback fires: a grant resumes normally, a denial resumes with
        // PermissionDeniedException, so callers must catch it.
        suspendCancellableCoroutine<Unit> {
            AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .explainTop(ExplainInfo.StorageWrite)
                .onGranted { _ ->
                    it.resume(Unit)
                }
                .onDenied { permissions ->
                    toast("请检查是否打开存储权限", 0)
                    // Only the first denied permission is reported; this request asks for just
                    // one.
                    PermissionDeniedException(permissions.first()).apply {
                        Log.e("Permission", message, this)
                        it.resumeWithException(this)
                    }
                }
                .start()
        }
    }
}
