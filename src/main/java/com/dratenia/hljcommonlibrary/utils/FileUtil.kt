package com.dratenia.hljcommonlibrary.utils

import java.io.File

object FileUtil {

    /** Deletes a file or a folder with everything in it. */
    @JvmStatic
    fun deleteFolder(path: String) {
        // A missing path is not an error, since deleteRecursively returns without throwing.
        File(path).deleteRecursively()
    }

    /** The path with its file separators taken out, usable as one file name. */
    @JvmStatic
    fun removeFileSeparator(path: String?): String = path.orEmpty().replace(File.separator, "")
}
