package com.dratenia.hljcommonlibrary.ext

object ContextExt {

    /**
     * Zero means not yet measured and is recomputed on the next read.
     */
    var statusBarHeight = 0

}
