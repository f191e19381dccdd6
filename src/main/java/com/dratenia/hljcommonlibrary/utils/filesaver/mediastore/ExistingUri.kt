/*
 * Holds a Uri together with a flag marking whether it is effective.
 */
package com.dratenia.hljcommonlibrary.utils.filesaver.mediastore

import android.net.Uri

class ExistingUri constructor(
        val uri: Uri,
        val effective: Boolean //是否是有效的uri
)
