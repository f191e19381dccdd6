@file:JvmName("MediaDirKt")

package com.dratenia.hljcommonlibrary.utils.filesaver

import android.content.Context
import java.io.File

/**
 * These are the scope values MediaDir checks with a bitwise and. SCOPE_EXTERNAL must stay distinct
 * from SCOPE_MEDIA.
 */
internal const val SCOPE_MEDIA = 0
internal const val SCOPE_EXTERNAL = 1
/**
 * This is TEMP's folder name. isTemp compares against it to recognise the temporary folder.
 */
internal const val DIR_TEMP = "temp"

/**
 * 返回对应的文件地址
 * MediaDir枚举的对应的文件，如果不存在，自动创建
 * @param isCache 这个目录是cache目录还是 files 目录
 */
fun Context.getExternalFileDir(mediaDir: MediaDir, isCache: Boolean): File {
    // Throws for SCOPE_MEDIA entries. It creates the folder if it is missing.
    return mediaDir.getExternalFilesDir(this, isCache)
}
