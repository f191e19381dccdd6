/*
 * Receives an activity result: request code, result code and optional returned Intent.
 */
package com.dratenia.hljcommonlibrary.views.activity

import android.content.Intent

interface ActivityResultCallback {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
