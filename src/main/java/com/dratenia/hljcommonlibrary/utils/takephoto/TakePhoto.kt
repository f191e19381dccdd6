/*
 * Launches the system camera to capture a photo into an app file after the CAMERA runtime
 * permission is granted. Every public entry point funnels into gotoTakePhoto: the requestCode
 * variants launch the intent themselves with startActivityForResult and then report the Uri and
 * File through result, while the ForResult variants hand the intent, Uri and File to the caller to
 * launch. A denied permission shows a toast and invokes no callback.
 */
package com.dratenia.hljcommonlibrary.utils.takephoto

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.dratenia.hlj_permission.AndPermission
import com.dratenia.hlj_permission.runtime.model.ExplainInfo
import com.dratenia.hlj_toast.ext.toast
import com.dratenia.hljcommonlibrary.R
import com.dratenia.hljcommonlibrary.utils.DialogUtil
import com.dratenia.hljcommonlibrary.utils.filesaver.MediaDir
import java.io.File

/**
 * return imageUri photoFile
 */
fun Activity.toTakePhoto(
    requestCode: Int,
    result: ((Uri, File) -> Unit),
    start: (() -> Unit)? = null,
) {
    gotoTakePhoto(this, result, start) { intent, _, _ ->
        this.startActivityForResult(intent, requestCode)
    }
}

/**
 * return imageUri photoFile
 */
fun Fragment.toTakePhoto(
    requestCode: Int,
    result: ((Uri, File) -> Unit),
    start: (() -> Unit)? = null,
) {
    // A Fragment with no context does nothing: no permission request and no callbacks.
    this.context?.let { context ->
        gotoTakePhoto(context, result, start) { intent, _, _ ->
            this.startActivityForResult(intent, requestCode)
        }
    }
}

/**
 * return imageUri photoFile
 */
fun Activity.toTakePhotoForResult(startForResult: ((Intent, Uri, File) -> Unit)) {
    gotoTakePhoto(this, null, null, startForResult)
}

/**
 * return imageUri photoFile
 */
fun Fragment.toTakePhotoForResult(startForResult: ((Intent, Uri, File) -> Unit)) {
    this.context?.let { context ->
        gotoTakePhoto(context, null, null, startForResult)
    }
}

private fun gotoTakePhoto(
    context: Context,
    result: ((Uri, File) -> Unit)?,
    start: (() -> Unit)?,
    gotoIntent: (Intent, Uri, File) -> Unit,
) {
    AndPermission.with(context).runtime()
        .permission(Manifest.permission.CAMERA)
        .explainTop(ExplainInfo.Camera)
        .rationale { _, _, executor ->
            DialogUtil.showAndRationalePermissionsDialog(
                context,
                executor,
                context.getString(R.string.permission_r_for_camera)
            )
        }
        .onGranted { _ ->
            start?.invoke()
            val photoFile = context.createPhotoUri(MediaDir.PICTURE)
            // From API 24 a file Uri passed to another app fails, so a FileProvider content Uri is
            // used, with the package name as authority.
            val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName, photoFile)
            } else {
                Uri.fromFile(photoFile)
            }
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // 临时访问授权
                }
            gotoIntent(takePictureIntent, imageUri, photoFile)
            // Runs right after the capture activity is started, before the photo is written, so
            // callers should keep the Uri and File and read them once the result returns.
            result?.invoke(imageUri, photoFile)
        }
        .onDenied {
            "请检查是否打开拍照权限".toast(0)
        }.start()
}
