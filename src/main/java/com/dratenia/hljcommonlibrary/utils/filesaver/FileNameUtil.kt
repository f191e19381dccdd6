package com.dratenia.hljcommonlibrary.utils.filesaver

import android.content.Context
import com.dratenia.hljcommonlibrary.utils.PermissionDeniedException
import com.dratenia.hljcommonlibrary.utils.mediaStoreNewApiVersion
import com.dratenia.hljcommonlibrary.utils.requestWriteStorage
import java.io.File
import java.net.MalformedURLException
import java.net.URL

internal const val SUFFIX_POINT = "."

/**
 * 只保留名称和文件后缀, 同时去除名称中间特殊符号
 */
internal fun standardFileName(name: String): String {
    var url = name

    try {
        // A full URL is cut down to its path, so the host and query are dropped. A plain name
        // throws MalformedURLException and is kept unchanged.
        url = URL(url).path
    } catch (ignore: MalformedURLException) {
    }

    var suffix = ""
    // Only the last dot splits off the suffix, e.g. "/a/b.c.jpg" becomes "abc.jpg"; a dot in a
    // directory rather than the file name gives no suffix, so the suffix holds no separator.
    if (url.substringAfterLast("/").contains(SUFFIX_POINT)) {
        suffix = url.substringAfterLast(SUFFIX_POINT)
        url = url.substringBeforeLast(SUFFIX_POINT)
    }
    //只要中文，英文，数字，下划线这4中
    val regEx = "[^a-zA-Z0-9_\u4E00-\u9FA5]"
    // If every character is removed, the result can be just ".jpg" or an empty string.
    url = url.replace(regEx.toRegex(), "")
    // The suffix is kept as it stands, without filtering. e.g. "我的 图片!.png" becomes "我的图片.png".
    return (url + if (suffix.isEmpty()) "" else SUFFIX_POINT + suffix)
}

/**
 * 返回要保存的路径，新版MediaStore Api下返回null
 */
@Throws(PermissionDeniedException::class)
internal suspend fun Context.getFilePath(name: String, mediaDir: MediaDir): String? {
    // With the new MediaStore API the caller writes through MediaStore, so no path is returned.
    if (mediaStoreNewApiVersion()) return null
    // Throws PermissionDeniedException if write permission is refused, before any directory is
    // created.
    requestWriteStorage(this)
    val mediaStoreDirFile = mediaDir.getMediaStoreDirFile()
    // name is joined as a child path, so a name holding a separator lands in a subfolder of the
    // media directory.
    return File(mediaStoreDirFile, name).absolutePath
}
