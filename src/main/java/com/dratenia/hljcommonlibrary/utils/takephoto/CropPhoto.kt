package com.dratenia.hljcommonlibrary.utils.takephoto

import android.app.Activity
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.fragment.app.Fragment

/**
 * Returns the crop output Uri right after launching, so the caller must keep it to read the
 * cropped image in onActivityResult.
 */
fun Activity.toCrop(requestCode: Int, uri: Uri): Uri {
    return toCrop(this, uri) { intent ->
        this.startActivityForResult(intent, requestCode)
    }
}

fun Fragment.toCrop(requestCode: Int, uri: Uri): Uri? {
    // Returns null and launches nothing when the fragment has no context.
    return this.context?.let { context ->
        toCrop(context, uri) { intent ->
            this.startActivityForResult(intent, requestCode)
        }
    }
}

private fun toCrop(context: Context, uri: Uri, gotoIntent: (Intent) -> Unit): Uri {
    val cropUri: Uri
    val intent = Intent("com.android.camera.action.CROP").apply {
        setDataAndType(uri, "image/*")
        putExtra("crop", "true")
        putExtra("aspectX", 1)
        putExtra("aspectY", 1)
        putExtra("scale", true)
        // The output Uri is created before launching because the cropper writes its result there
        // instead of returning data.
        cropUri = context.createCropUri()
        putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
        // A content output Uri also goes into the clip data, so the grant below reaches it.
        if (cropUri.scheme == ContentResolver.SCHEME_CONTENT) clipData = ClipData.newRawUri(null, cropUri)
        putExtra("return-data", false)
        putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        putExtra("noFaceDetection", true)
        // Lets the crop activity read the source Uri, which may be a FileProvider content Uri, and
        // write the output Uri, a media store row of this app on newer APIs.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    }
    gotoIntent(intent)
    return cropUri
}
